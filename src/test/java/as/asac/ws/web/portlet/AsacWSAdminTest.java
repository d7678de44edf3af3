package as.asac.ws.web.portlet;

import static as.asac.ws.StandIn.get;
import static as.asac.ws.StandIn.getJSONArray;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import as.asac.ws.StandIn;

import java.net.URI;
import java.net.http.HttpRequest;

import org.json.JSONArray;

import org.junit.jupiter.api.Test;

public class AsacWSAdminTest {

	@Test
	public void testConfig() throws Exception {
		// rowIndexes sets the stored order, so row 1 (lang) comes before row 0 (color).
		_submit("rowIndexes=1,0&key_0=color&value_0=blue&key_1=lang&value_1=es");

		assertTrue(
			new JSONArray(
				"[{\"key\": \"lang\", \"value\": \"es\"}, " +
					"{\"key\": \"color\", \"value\": \"blue\"}]"
			).similar(
				getJSONArray("/config?groupId=20143")
			));
	}

	@Test
	public void testConfigRules() throws Exception {
		// Rows with an empty key or an empty value are dropped, and the save replaces earlier
		// pairs, so only color=red remains whatever order the tests run in.
		_submit(
			"rowIndexes=0,1,2&key_0=color&value_0=red&key_1=&value_1=x&key_2=y" +
				"&value_2=");

		assertTrue(
			new JSONArray(
				"[{\"key\": \"color\", \"value\": \"red\"}]"
			).similar(
				getJSONArray("/config?groupId=20143")
			));

		// The guest site was never configured

		assertEquals(500, get("/config?groupId=20124").statusCode());
	}

	private void _submit(String form) throws Exception {
		// A successful update answers 204.
		assertEquals(
			204,
			StandIn.send(
				HttpRequest.newBuilder(
					URI.create(
						StandIn.url()
					).resolve(
						"/c/portlet-configuration/AsacWSAdmin"
					)
				).POST(
					HttpRequest.BodyPublishers.ofString(
						"groupId=20143&cmd=update&" + form)
				),
				"Content-Type", "application/x-www-form-urlencoded"
			).statusCode());
	}

}

package as.asac.calendar.data.model;

/**
 * The extra data of a calendar booking in a site: its image, its place and, in
 * typeSettings, a properties text whose keys gallery and documents hold
 * comma-separated file uuids.
 */
public class CalendarData {

	public CalendarData(
		String imageUuid, double latitude, double longitude, String address,
		String addressName, String addressDescription, String typeSettings) {

		_imageUuid = imageUuid;
		_latitude = latitude;
		_longitude = longitude;
		_address = address;
		_addressName = addressName;
		_addressDescription = addressDescription;
		_typeSettings = typeSettings;
	}

	public String getAddress() {
		return _address;
	}

	public String getAddressDescription() {
		return _addressDescription;
	}

	public String getAddressName() {
		return _addressName;
	}

	public String getImageUuid() {
		return _imageUuid;
	}

	public double getLatitude() {
		return _latitude;
	}

	public double getLongitude() {
		return _longitude;
	}

	public String getTypeSettings() {
		return _typeSettings;
	}

	private final String _address;
	private final String _addressDescription;
	private final String _addressName;
	private final String _imageUuid;
	private final double _latitude;
	private final double _longitude;
	private final String _typeSettings;

}

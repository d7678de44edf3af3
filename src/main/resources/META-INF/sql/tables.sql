create table ASAC_CalendarData (
	calendarDataId BIGINT not null primary key,
	groupId BIGINT not null,
	calendarBookingId BIGINT not null,
	imageUuid VARCHAR(75),
	latitude DOUBLE PRECISION,
	longitude DOUBLE PRECISION,
	address VARCHAR(255),
	addressName VARCHAR(255),
	addressDescription VARCHAR(4000),
	typeSettings VARCHAR(4000)
);

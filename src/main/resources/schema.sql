-- The tables the project's SQL names; run on every connection (INIT in the JDBC URL).
create table if not exists SYS_AUTONUMBER (ID_KEY varchar(100) primary key, ID_VALUE int);
-- dictionaries read by the register service (yigo.soa.mc.MaintenanceSOADispatch)
create table if not exists DSN (ID int primary key, CODE varchar(50), DB_SERVER varchar(200), DB_DBTYPE varchar(20),
	DB_DRIVER varchar(200), DB_URL varchar(500), DB_CONNTYPE varchar(20), DB_USER varchar(100), DB_PASS varchar(100), DB_PROPS varchar(4000));
create table if not exists SERVER (ID int primary key, CODE varchar(50), CLOUDLADDER varchar(200), CLOUDLADDERLPORT varchar(200),
	CLOUDDISTRIBUTE varchar(200), CLOUDRESOURCE varchar(200), CLOUDDOWNLOAD varchar(200), CLOUDJMS varchar(200), CLOUDSESERVER varchar(200));
create table if not exists SERVERPARAM (ID int primary key, CODE varchar(50), ACCESSORYTYPE varchar(50), DISKOVERTIME varchar(20),
	GUESTOVERTIME varchar(20), BILLOVERTIME varchar(20), CHECKTIME varchar(20), PAGEROWCOUNT varchar(20), WEBDEBUG varchar(20), IGNOREERRSTACK varchar(20));

-- The tables the project's SQL names; run on every connection (INIT in the JDBC URL).
create table if not exists SYS_AUTONUMBER (ID_KEY varchar(100) primary key, ID_VALUE int);
-- dictionaries read by the register service (yigo.soa.mc.MaintenanceSOADispatch)
create table if not exists DSN (ID int primary key, CODE varchar(50), DB_SERVER varchar(200), DB_DBTYPE varchar(20),
	DB_DRIVER varchar(200), DB_URL varchar(500), DB_CONNTYPE varchar(20), DB_USER varchar(100), DB_PASS varchar(100), DB_PROPS varchar(4000));
create table if not exists SERVER (ID int primary key, CODE varchar(50), CLOUDLADDER varchar(200), CLOUDLADDERLPORT varchar(200),
	CLOUDDISTRIBUTE varchar(200), CLOUDRESOURCE varchar(200), CLOUDDOWNLOAD varchar(200), CLOUDJMS varchar(200), CLOUDSESERVER varchar(200));
create table if not exists SERVERPARAM (ID int primary key, CODE varchar(50), ACCESSORYTYPE varchar(50), DISKOVERTIME varchar(20),
	GUESTOVERTIME varchar(20), BILLOVERTIME varchar(20), CHECKTIME varchar(20), PAGEROWCOUNT varchar(20), WEBDEBUG varchar(20), IGNOREERRSTACK varchar(20));
-- user centre mail (yigo.soa.uc.UCSOADispatch) and its UC_USER_INVITE bill
create table if not exists cp_info_template (ID int auto_increment primary key, Object_Type int, TM_Title varchar(200),
	TM_CONTENT varchar(4000), USEFUL_TIME varchar(10));
create table if not exists SCM_UC_ORDER_PSHead (no varchar(50) primary key, billid int, ops_owner_id int, ops_ps_id int, ops_tenants_id int);
create table if not exists gp_operator (id int primary key, code varchar(100), name varchar(100), openid varchar(100));
create table if not exists cp_uc_prod_services (id int primary key, code varchar(50), name varchar(100));
create table if not exists UC_USER_INVITE (BILLID int primary key, BILLDATE timestamp);
create table if not exists UC_USER_INVITE_HEAD (BILLID int primary key, BILLDATE timestamp, UI_PS_ID int, PS_ID int, UI_USERID int,
	TENANTS_ID int, UI_MSG_ID int, M_VALID_END timestamp);
create table if not exists UC_USER_INVITE_MSG (BILLID int primary key, BILLDATE timestamp, M_ADDRESSEE varchar(100),
	M_ADDRESSEE_MAIL varchar(100), TENANTS_ID2 int, PS_ID2 int, MESG_ID2 varchar(20), DNS varchar(50), END_TIME2 timestamp,
	M_TITLE varchar(200), M_CONTENT varchar(4000));
-- the bill "Test" that the cloud formulas run on
create table if not exists TEST_HEAD (BILLID int primary key, BILLDATE timestamp);
create table if not exists TEST_DTL (ID int primary key, BILLID int, AMOUNT int);
-- WeChat: orders, the corporation's account, its replies and menus (yigo.soa.weixin)
create table if not exists scm_cpp_purchase_orderhead (no varchar(50) primary key, order_status varchar(50), pro_total float, maker int);
create table if not exists gp_corporation (id int primary key, weixin_server_type int, weixinAPPID varchar(100), weixinAppSecret varchar(100));
create table if not exists SCM_cpp_msgreplyHead (corpid int, msg_replycontent varchar(4000), msg_replytype int);
create table if not exists SCM_cpp_carereplyHead (corpid int, msg_replycontent varchar(4000), msg_replytype int);
create table if not exists scm_cpp_keywordsreplyhead (corpid int, key_keywords varchar(100), key_replycontent varchar(4000), key_replytype int);
create table if not exists scm_cpp_text_remote_meshead (corpid int, Server_Name varchar(100), Invoke_Type int, Invoke_Address varchar(500));
create table if not exists scm_cpp_pic_remote_meshead (corpid int, Invoke_Type int, Invoke_Address varchar(500));
create table if not exists scm_cpp_geoposition_remote_meshead (corpid int, Invoke_Type int, Invoke_Address varchar(500));
create table if not exists cp_cpp_custommenus (id int primary key, Name varchar(100), parentid int, cm_keywords varchar(100), Level int, cm_order int, corpid int);

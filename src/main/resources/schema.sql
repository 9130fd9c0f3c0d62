-- The tables the project's SQL names; run on every connection (INIT in the JDBC URL).
create table if not exists SYS_AUTONUMBER (ID_KEY varchar(100) primary key, ID_VALUE int);

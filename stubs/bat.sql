-- Stand-in for BAT's database: only the columns that PlayerBanned reads, under the default config.yml's database and user.
DROP DATABASE IF EXISTS `database`;
CREATE DATABASE `database`;
CREATE USER IF NOT EXISTS 'username'@'%' IDENTIFIED BY 'password';
GRANT SELECT ON `database`.* TO 'username'@'%';
USE `database`;
CREATE TABLE bat_players (BAT_player VARCHAR(30), UUID VARCHAR(100));
CREATE TABLE bat_ban (UUID VARCHAR(100), ban_server VARCHAR(30), ban_state BOOLEAN);
INSERT INTO bat_players VALUES ('Steve', 'uuid-steve'), ('Alex', 'uuid-alex');
INSERT INTO bat_ban VALUES ('uuid-steve', '(global)', 1), ('uuid-alex', 'lobby', 1);

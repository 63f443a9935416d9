-- Schema of the stand-in database badger3; its rows are read from badger3.csv.
CREATE TABLE IF NOT EXISTS pdbabygen (
	DBPATID INT,
	PatientID VARCHAR(20),
	Gender VARCHAR(10),
	Birth_time DATE,
	Gestation INT
) AS SELECT * FROM CSVREAD('classpath:/badger3.csv');

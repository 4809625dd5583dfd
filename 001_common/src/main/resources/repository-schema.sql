-- Schema of the repository database, run on every connection: keep each statement repeatable.
CREATE TABLE IF NOT EXISTS CONFIGURATION (
  CONFIGKEY VARCHAR(255) NOT NULL,
  CONFIGVALUE VARCHAR(4000)
);

-- default "globalconfig" settings, added once
INSERT INTO CONFIGURATION (CONFIGKEY, CONFIGVALUE)
SELECT K, V FROM (VALUES
  ('httpproxy.set', 'false'),
  ('certificate.truststore', 'cacerts'),
  ('snapshot.enable', 'false'),
  ('cache.nsd.enable', 'true'),
  ('jems.timeout', '0'),
  ('syndication.type', 'RSS'),
  ('security.showPlatformServices', 'false'),
  ('auditlog.on', 'false')
) AS D(K, V) WHERE K NOT IN (SELECT CONFIGKEY FROM CONFIGURATION);

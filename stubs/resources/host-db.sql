-- Stand-in for the host program's database: schema and seed, run once by com.valtarex.avworks.services.HostDatabase.
-- Appliances and servers share one unit id space (appliances from 1, servers from 101).
-- Credential policy: use_cache = use and keep cached credentials; cache_mode 1 = defer to the parent appliance's policy.

CREATE TABLE appliances (id INT PRIMARY KEY, name VARCHAR(64) NOT NULL, address VARCHAR(64) NOT NULL,
    unit_type VARCHAR(64) NOT NULL, browser_url VARCHAR(255) DEFAULT '' NOT NULL,
    use_cache BOOLEAN DEFAULT TRUE NOT NULL, cache_mode INT DEFAULT 0 NOT NULL);

-- unit_type: the host's server kind (an int, as ServerInfo takes it).
CREATE TABLE servers (id INT PRIMARY KEY, name VARCHAR(64) NOT NULL, address VARCHAR(64) DEFAULT '' NOT NULL,
    browser_url VARCHAR(255) DEFAULT '' NOT NULL, unit_type INT DEFAULT 0 NOT NULL,
    use_cache BOOLEAN DEFAULT TRUE NOT NULL, cache_mode INT DEFAULT 1 NOT NULL);

-- type as the NMM passes it: 1 counted by DatabaseHelper.isServerDeleteOk,
-- 2 followed by the telnet credential lookup (AbstractNmmInterface.processTelnet).
CREATE TABLE connections (server_id INT NOT NULL REFERENCES servers(id) ON DELETE CASCADE,
    appliance_id INT NOT NULL REFERENCES appliances(id) ON DELETE CASCADE, type INT NOT NULL);

CREATE TABLE server_properties (id INT NOT NULL REFERENCES servers(id) ON DELETE CASCADE,
    prop_key VARCHAR(64) NOT NULL, prop_value VARCHAR(255), PRIMARY KEY (id, prop_key));

CREATE TABLE appliance_properties (id INT NOT NULL REFERENCES appliances(id) ON DELETE CASCADE,
    prop_key VARCHAR(64) NOT NULL, prop_value VARCHAR(255), PRIMARY KEY (id, prop_key));

-- The appliance's unit type is stored as the NMM names it: the NMM's unit type constants are
-- hidden ("") (AbstractNmmInterface.isApplianceType compares with ""), so it is ''.
INSERT INTO appliances VALUES (1, 'Appliance-1', '127.0.0.1', '', 'http://127.0.0.1/', TRUE, 0);

INSERT INTO servers VALUES (101, 'Server-1', '127.0.0.1', 'http://127.0.0.1/', 0, TRUE, 1);
INSERT INTO servers VALUES (102, 'Server-2', '127.0.0.1', '', 0, FALSE, 0);

INSERT INTO connections VALUES (101, 1, 1), (101, 1, 2), (102, 1, 1), (102, 1, 2);

-- No property rows: the NMM asks for hidden keys (""), so no row matches and its default holds.

-- Schema of the three databases the code reads, in its plainest working form.
-- Loaded by db/setup.sh; every statement can run again.

CREATE DATABASE IF NOT EXISTS articles_data_2;
CREATE DATABASE IF NOT EXISTS biogrid;
CREATE DATABASE IF NOT EXISTS mygo;

USE articles_data_2;

CREATE TABLE IF NOT EXISTS article (
  article_id INT PRIMARY KEY,
  source_id INT NOT NULL DEFAULT 1,
  title TEXT,
  journal VARCHAR(512),
  identifier VARCHAR(255),
  issue VARCHAR(64),
  volume VARCHAR(64),
  date_published DATE
);

CREATE TABLE IF NOT EXISTS author (
  author_id INT PRIMARY KEY,
  article_id INT NOT NULL,
  last_name VARCHAR(255),
  first_name VARCHAR(255),
  is_corresponding TINYINT NOT NULL DEFAULT 0,
  KEY (article_id)
);

CREATE TABLE IF NOT EXISTS organization (
  author_id INT NOT NULL,
  name VARCHAR(1024),
  KEY (author_id)
);

CREATE TABLE IF NOT EXISTS citation_user (
  citation_id BIGINT PRIMARY KEY,
  article_id INT
);

CREATE TABLE IF NOT EXISTS citation_detail (
  citation_id BIGINT PRIMARY KEY,
  title TEXT,
  source VARCHAR(512),
  citation_text TEXT,
  citation_key VARCHAR(255),
  is_originally_parsed TINYINT NOT NULL DEFAULT 1,
  first_page VARCHAR(32),
  last_page VARCHAR(32),
  issue VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS citation_author (
  citation_id BIGINT NOT NULL,
  position INT NOT NULL DEFAULT 0,
  surname VARCHAR(255),
  given_name VARCHAR(255),
  KEY (citation_id)
);

CREATE TABLE IF NOT EXISTS elsevier_citation_index_status (
  citation_id BIGINT NOT NULL,
  status INT,
  ddate DATETIME,
  KEY (citation_id)
);

CREATE TABLE IF NOT EXISTS cnetworkv4_citation_merger_complete (
  citation_id BIGINT NOT NULL,
  target_citation_id BIGINT NOT NULL,
  title_comp INT,
  authors_comp INT,
  journal_comp INT,
  is_matched INT,
  KEY (citation_id),
  KEY (target_citation_id)
);

CREATE TABLE IF NOT EXISTS merged_citation (
  citation_id BIGINT NOT NULL,
  root_citation_id BIGINT NOT NULL,
  KEY (citation_id),
  KEY (root_citation_id)
);

CREATE TABLE IF NOT EXISTS elsevier_pmid_mapping (
  article_id INT NOT NULL,
  pmid BIGINT NOT NULL,
  title_comp INT,
  authors_comp INT,
  journal_comp INT,
  is_matched INT,
  ddate DATETIME,
  KEY (article_id),
  KEY (pmid)
);

CREATE TABLE IF NOT EXISTS citation_article_mapping (
  citation_id BIGINT NOT NULL,
  article_id INT NOT NULL,
  title_comp INT,
  authors_comp INT,
  journal_comp INT,
  is_matched INT,
  ddate DATETIME,
  KEY (citation_id),
  KEY (article_id)
);

CREATE TABLE IF NOT EXISTS sentence (
  sentence_id BIGINT PRIMARY KEY,
  text TEXT,
  article_id INT,
  section_id INT,
  KEY (article_id)
);

CREATE TABLE IF NOT EXISTS section (
  section_id INT PRIMARY KEY,
  section_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS species (
  species_id INT PRIMARY KEY,
  scientific_name VARCHAR(255),
  common_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS medline_network_v2 (
  src_article_id INT NOT NULL,
  dest_article_id INT NOT NULL,
  KEY (src_article_id),
  KEY (dest_article_id)
);

CREATE TABLE IF NOT EXISTS medline_network_statistics_v3 (
  article_id INT PRIMARY KEY,
  year INT,
  meshs TEXT,
  incites INT NOT NULL DEFAULT 0,
  incites_from_medline INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS mesh_article_id_map_v3 (
  mesh_id INT AUTO_INCREMENT PRIMARY KEY,
  mesh VARCHAR(512),
  article_ids LONGTEXT
);

CREATE TABLE IF NOT EXISTS mesh_statistics (
  mesh_id INT PRIMARY KEY,
  mesh VARCHAR(512)
);

CREATE TABLE IF NOT EXISTS medline_matrix_src_by_dest (
  matrix_index INT NOT NULL,
  article_id INT NOT NULL,
  KEY (matrix_index)
);

CREATE TABLE IF NOT EXISTS authority_map_v2 (
  authority_author_id VARCHAR(255) NOT NULL,
  author_id INT,
  pmid BIGINT,
  KEY (authority_author_id),
  KEY (pmid)
);

CREATE TABLE IF NOT EXISTS co_author_network_w_pmid (
  authority_author_id VARCHAR(255) NOT NULL,
  co_author_authority_author_id VARCHAR(255) NOT NULL,
  pmid BIGINT NOT NULL,
  year INT,
  KEY (authority_author_id),
  KEY (co_author_authority_author_id)
);

USE biogrid;

CREATE TABLE IF NOT EXISTS interaction_Homo_sapiens (
  interactor_a INT NOT NULL,
  interactor_b INT NOT NULL,
  pubmed_id VARCHAR(32),
  year INT,
  organism_a INT,
  organism_b INT,
  experimental_system_type VARCHAR(64),
  KEY (interactor_a),
  KEY (interactor_b)
);
CREATE TABLE IF NOT EXISTS interaction_Saccharomyces_cerevisiae LIKE interaction_Homo_sapiens;
CREATE TABLE IF NOT EXISTS interaction_Schizosaccharomyces_pombe LIKE interaction_Homo_sapiens;

CREATE TABLE IF NOT EXISTS symbol (
  id INT PRIMARY KEY,
  symbol VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS species (
  species_id INT PRIMARY KEY,
  scientific_name VARCHAR(255),
  common_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS email (
  pmid BIGINT NOT NULL,
  email VARCHAR(255),
  KEY (pmid)
);

CREATE TABLE IF NOT EXISTS lasp (
  src INT NOT NULL,
  dest INT NOT NULL,
  score DOUBLE,
  KEY (src)
);

-- The accounts the code names, each for the databases it reads.
CREATE USER IF NOT EXISTS 'appuser'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
CREATE USER IF NOT EXISTS 'appuser'@'127.0.0.1' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY '<password>';
CREATE USER IF NOT EXISTS 'dbuser'@'127.0.0.1' IDENTIFIED BY '<password>';
CREATE USER IF NOT EXISTS 'researcher'@'localhost' IDENTIFIED BY 'DB_PASSWORD';
CREATE USER IF NOT EXISTS 'researcher'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL ON articles_data_2.* TO 'appuser'@'localhost', 'appuser'@'127.0.0.1';
GRANT ALL ON mygo.* TO 'appuser'@'localhost', 'appuser'@'127.0.0.1';
GRANT ALL ON articles_data_2.* TO 'dbuser'@'localhost', 'dbuser'@'127.0.0.1';
GRANT ALL ON biogrid.* TO 'researcher'@'localhost', 'researcher'@'127.0.0.1';
FLUSH PRIVILEGES;

#!/usr/bin/env bash
# Installs MariaDB when absent, starts it on loopback, loads db/schema.sql and points the code's
# database host names at this machine. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
  for i in $(seq 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb < schema.sql
grep -q "db-host.example" /etc/hosts || echo "127.0.0.1 db-host.example db.example" >> /etc/hosts

#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL, then the real parse-server in the
# background (its PID in parse-server.pid), and waits until /parse/health answers.
set -eu
cd "$(dirname "$0")"
health=http://127.0.0.1:1337/parse/health

pg_ctlcluster 15 main start 2>/dev/null || true
until pg_isready -q -h 127.0.0.1; do sleep 1; done
psql() { runuser -u postgres -- psql -tAc "$1"; }
[ "$(psql "SELECT 1 FROM pg_roles WHERE rolname = 'parse'")" = 1 ] \
  || psql "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(psql "SELECT 1 FROM pg_database WHERE datname = 'parse'")" = 1 ] \
  || runuser -u postgres -- createdb -O parse parse

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
if ! curl -sf "$health" > /dev/null; then
  node node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
  echo $! > parse-server.pid
fi
for _ in $(seq 90); do
  curl -sf "$health" > /dev/null && exit 0
  sleep 1
done
echo "parse-server did not start:" >&2
cat parse-server.log >&2
exit 1

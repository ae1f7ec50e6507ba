#!/usr/bin/env bash
# The start: builds, starts the stand-in servers (stubs/server), runs MainActivity under
# Robolectric through the launcher src/test/java/.../activity/Play.java, playing the steps file if
# one is given, saves screenshots to target/screens/, prints the app's log, then stops the servers.
set -euo pipefail
cd "$(dirname "$0")"
PORTAL_PORT=${PORTAL_PORT:-18777}
GAME_PORT=${GAME_PORT:-18778}
steps=""
if [ $# -gt 0 ]; then steps=$(readlink -f "$1"); fi
mvn -q -B test-compile
mkdir -p target/screens
java -cp target/test-classes standin.StandIn "$PORTAL_PORT" "$GAME_PORT" > target/standin.log 2>&1 &
servers=$!
trap 'kill $servers 2>/dev/null || true' EXIT
sleep 1
mvn -B test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false -Dplay.file="$steps" \
  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORTAL_PORT" | grep -v '^\[INFO\]' || true
echo "--- stand-in servers' log (target/standin.log)"
cat target/standin.log

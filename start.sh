#!/usr/bin/env bash
# Builds the program (tests skipped) and starts it: 004_app's cpdt.desktop.app.CPDTClient with the stand-ins on the
# class path. Runs under Xvfb when no display is set. Data goes to -Dest_data_root (default: the user's home).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
if [ -z "${DISPLAY:-}" ]; then
    exec xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B -q -pl 004_app exec:exec "$@"
fi
exec mvn -B -q -pl 004_app exec:exec "$@"

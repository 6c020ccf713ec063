#!/usr/bin/env bash
# Builds the program (tests skipped) and starts it: 004_app's cpdt.desktop.app.CPDTClient with the stand-ins on the
# class path. Runs under Xvfb when no display is set. Data goes to -Dest_data_root (default: the user's home).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
# Without an xdg-open of its own, the browser stand-in takes the program's web addresses and files and records them
# in <est_data_root>/browser-standin.txt.
if ! command -v xdg-open >/dev/null 2>&1; then
    export PATH="$PWD/stubs/browser:$PATH"
    for arg in "$@"; do
        case "$arg" in -Dest_data_root=*) export BROWSER_STANDIN_FILE="${BROWSER_STANDIN_FILE:-${arg#-Dest_data_root=}/browser-standin.txt}" ;; esac
    done
fi
if [ -z "${DISPLAY:-}" ]; then
    exec xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B -q -pl 004_app exec:exec "$@"
fi
exec mvn -B -q -pl 004_app exec:exec "$@"

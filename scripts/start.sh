#!/usr/bin/env bash
# Starts the app as its users start it: builds if needed, then runs the backend stand-in and the app
# from Activity_Boot under Robolectric (the host here). Type commands on standard input (README.md,
# Start, lists them all): tap <id-name> | type <id-name> <text> | press <text> | row <id-name> <n> | back | quit ...
# Each screen's visible views are printed, and a PNG of it is saved under target/launcher/.
set -euo pipefail
cd "$(dirname "$0")/.."
fifo="$(mktemp -u)"
mkfifo "$fifo"
trap 'rm -f "$fifo"' EXIT
mvn -B -q test-compile < /dev/null
mvn -B -q surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dlauncher.input="$fifo" -Dlauncher.shots="$PWD/target/launcher" &
app=$!
cat > "$fifo"
wait "$app"

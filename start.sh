#!/usr/bin/env bash
# Starts the app in Robolectric (its host here) inside the network namespace tvnet, and prints each screen it reaches.
#   ./start.sh        as a phone
#   ./start.sh pad    as a tablet
set -eu
cd "$(dirname "$0")"
bash .ci/netns/make
pad=false; [ "${1:-}" = pad ] && pad=true
mvn -q -B test -Dtest=AppStart -Dapp.pad=$pad -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v "^\[Robolectric\] WARN"

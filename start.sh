#!/usr/bin/env bash
# Starts the stand-in TV and SNS gateway and the app in Robolectric (its host here) inside the network namespace tvnet, prints the
# screen it reaches, then plays the steps in order and prints the top screen after each.
#   ./start.sh [pad] [STEP...]     pad: as a tablet; NO_TV=1: without the stand-ins
#   steps: tap:NAME (a view's id or shown text), type:NAME=TEXT, swipe:NAME=DX, press:NAME=MS, wait:MS, back
set -eu
cd "$(dirname "$0")"
bash .ci/netns/make
pad=false; [ "${1:-}" = pad ] && { pad=true; shift; }
mkdir -p target
printf '%s\n' "$@" > target/start-steps.txt
mvn -q -B test -Dtest=AppStart -Dapp.pad=$pad -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v "^\[Robolectric\] WARN"

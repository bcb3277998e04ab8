#!/usr/bin/env bash
# Start the program under Robolectric against the backend stand-in and show the screen it reaches.
# usage: ./show.sh [fully.qualified.Activity] [key=value,key2=value2]   (GRAPHICS=LEGACY: no PNG)
cd "$(dirname "$0")"
exec mvn -q test -Dtest=ShowActivity -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.graphicsMode="${GRAPHICS:-NATIVE}" \
  -Dactivity="${1:-cn.ixlavia.app.activity.LaunchActivity}" -Dextras="${2:-}"

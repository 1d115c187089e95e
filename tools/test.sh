#!/usr/bin/env bash
# Installs what the build needs on a Debian machine (aapt with the framework's resource table, Maven, a JDK),
# then builds the app and runs its tests: bash tools/test.sh [extra Maven arguments]
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v mvn >/dev/null || need+=(maven)
command -v javac >/dev/null || need+=(openjdk-17-jdk-headless)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
mvn -B test "$@"

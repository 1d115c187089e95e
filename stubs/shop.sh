#!/usr/bin/env bash
# Starts the stand-in shop (stubs/Shop.kt, data in stubs/shop.json) on a loopback port until stopped:
#   bash stubs/shop.sh [port]        (port 8080 when none is given)
# Maven compiles it (test-compile, which builds stubs/), then it runs on Gson and Kotlin's standard library.
# Point the app at the printed URL with the system property shop.url, and its tracker/ with tracker.url.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${1:-8080}"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/shop.classpath -DincludeScope=test \
  -DincludeArtifactIds=gson,kotlin-stdlib
exec java -Djava.awt.headless=true -cp "target/test-classes:$(cat target/shop.classpath)" stubs.ShopKt "$port"

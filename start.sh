#!/usr/bin/env bash
# Starts the app here: builds it, starts the stand-in server, runs H5Application and MainActivity
# under Robolectric with a user's actions read from standard input, and stops the server at the end.
#   ./start.sh [another jsq007_config.json] < actions
# STANDIN_OPTS passes the server's settings, e.g. STANDIN_OPTS=-Dstandin.version=105
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
config=target/robolectric-resources
if [ $# -gt 0 ]; then
    rm -rf target/assets-start && cp -r src/main/assets target/assets-start && cp "$1" target/assets-start/jsq007_config.json
    aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A target/assets-start \
        -I /usr/share/android-framework-res/framework-res.apk -F target/start.ap_
    config=target/robolectric-start
    mkdir -p $config/com/android/tools
    echo "android_resource_apk=$PWD/target/start.ap_" > $config/com/android/tools/test_config.properties
fi
classpath="$config:target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt)"
java ${STANDIN_OPTS:-} -cp "$classpath" com.galnolix.standin.StandInServer &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/18007) 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -cp "$classpath" com.galnolix.start.AppStart

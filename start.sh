#!/usr/bin/env bash
# Starts the client as a user runs it: the stand-in servers from stubs/ on 127.0.0.1, then the
# MIDlet in MicroEmulator's window (under Xvfb on :99 when there is no display).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host-cp.txt
python3 stubs/server.py --state target/stub-state.json &
trap 'kill $! 2>/dev/null' EXIT
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :99 -screen 0 1024x768x24 &
  export DISPLAY=:99
  sleep 1
fi
# -Dhttp.proxy* points the channel-1 operator platform's fixed address at the stand-in.
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -cp "$(cat target/host-cp.txt):host" \
  org.microemu.app.Main --logCallLocation false --device device/device.xml \
  --appclasspath target/client.jar client.main.AppMIDlet --propertiesjad host/client.jad

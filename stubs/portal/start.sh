#!/usr/bin/env bash
# Starts the stand-in portal server (PortalServer.java) in the background on 127.0.0.1:443,
# unless something listens there already, and waits until it answers. Makes its key store first
# if it is missing; the tests use the same file as their trust store. Log: portal.log beside it.
set -euo pipefail
dir=$(cd "$(dirname "$0")" && pwd)
store=$dir/portal.p12
if [ ! -f "$store" ]; then
    keytool -genkeypair -keyalg RSA -keysize 2048 -alias portal -validity 3650 \
        -dname CN=api.trace-portal.example \
        -ext SAN=dns:api.trace-portal.example,dns:api.example,dns:upload.example,dns:traceapi.example \
        -storetype PKCS12 -keystore "$store" -storepass portalpass -keypass portalpass
fi
listening() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
if ! listening; then
    nohup java "$dir/PortalServer.java" "$dir/portal-data.txt" "$store" portalpass > "$dir/portal.log" 2>&1 &
fi
for _ in $(seq 1 60); do
    listening && exit 0
    sleep 1
done
echo "the portal server did not start: see $dir/portal.log" >&2
exit 1

#!/usr/bin/env bash
# Starts the backend stand-in (stubs/server) on 127.0.0.1, port $1 (default 8080).
set -euo pipefail
cd "$(dirname "$0")/../.."
gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name 'gson-2.10.1.jar' | head -1)
[ -n "$gson" ] || { mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 >/dev/null; gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name 'gson-2.10.1.jar' | head -1); }
mkdir -p target/stub-server
javac -nowarn -d target/stub-server -cp "$gson" $(find stubs/server/java -name '*.java')
exec java -cp "target/stub-server:$gson" stubserver.StubServer "${1:-8080}"

#!/usr/bin/env bash
# Stand-in set-up for the phone server's XMPP side: Debian's prosody on this machine.
# Writes a config (virtual hosts localhost and pbx.localhost, a self-signed certificate, mam, muc on
# chatrooms.<host>, push registrations (Debian's prosody-modules: cloud_notify) and the phone server's own
# modules beside this script: its log-in, its chat archive and its presence link), registers the
# accounts given as USER:PASSWORD arguments (clients may register more in-band), starts prosody in the background and writes a Java
# trust store holding the certificate, a key store with its key (for the phone server stand-in's HTTPS),
# and a hosts file for Java (-Djdk.net.hosts.file) that resolves
# pbx.localhost, the name to type into the app's login form (it takes only server names with a dot).
# Prints nothing on success.
# usage: setup.sh DIR PORT [USER:PASSWORD...]
set -euo pipefail
dir=$(mkdir -p "$1" && cd "$1" && pwd); port=$2; shift 2
here=$(cd "$(dirname "$0")" && pwd)
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; then
  kill "$(cat "$dir/prosody.pid")"; sleep 1
fi
rm -rf "$dir/data"   # accounts are made anew each start
mkdir -p "$dir/data" "$dir/certs"
if ! grep -q chatrooms.pbx.localhost <(openssl x509 -in "$dir/certs/localhost.crt" -noout -ext subjectAltName 2>/dev/null); then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=localhost" \
    -addext "subjectAltName=DNS:localhost,DNS:chatrooms.localhost,DNS:pbx.localhost,DNS:chatrooms.pbx.localhost" \
    -keyout "$dir/certs/localhost.key" -out "$dir/certs/localhost.crt" 2>/dev/null
fi
printf '127.0.0.1 localhost pbx.localhost %s\n' "$(hostname)" > "$dir/hosts"
cat > "$dir/prosody.cfg.lua" <<CFG
run_as_root = true
pidfile = "$dir/prosody.pid"
plugin_paths = { "$here" }
data_path = "$dir/data"
log = { info = "$dir/prosody.log" }
c2s_ports = { $port }
s2s_ports = { }
modules_disabled = { "s2s" }   -- nothing leaves this machine (the push service's host among others)
component_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = true
authentication = "phoneserver"   -- mod_auth_phoneserver beside this script
allow_registration = true
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "mam", "carbons", "vcard_legacy",
                    "cloud_notify", "chat_archive", "presence_to_phoneserver" }
archive_expires_after = "never"
default_archive_policy = true
certificates = "$dir/certs"
VirtualHost "localhost"
  ssl = { key = "$dir/certs/localhost.key", certificate = "$dir/certs/localhost.crt" }
Component "chatrooms.localhost" "muc"
  modules_enabled = { "muc_mam" }
VirtualHost "pbx.localhost"
  ssl = { key = "$dir/certs/localhost.key", certificate = "$dir/certs/localhost.crt" }
Component "chatrooms.pbx.localhost" "muc"
  modules_enabled = { "muc_mam" }
CFG
for account in "$@"; do
  prosodyctl --config "$dir/prosody.cfg.lua" register "${account%%:*}" localhost "${account#*:}" >/dev/null
done
if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
  echo "port $port is in use: pass another with -Dxmpp.port=..." >&2; exit 1
fi
nohup prosody --config "$dir/prosody.cfg.lua" -F >"$dir/stdout.log" 2>&1 &
rm -f "$dir/truststore.jks"
keytool -importcert -noprompt -alias localhost -file "$dir/certs/localhost.crt" \
  -keystore "$dir/truststore.jks" -storepass changeit >/dev/null 2>&1
openssl pkcs12 -export -name localhost -inkey "$dir/certs/localhost.key" -in "$dir/certs/localhost.crt" \
  -out "$dir/keystore.p12" -passout pass:changeit
for _ in $(seq 50); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && exit 0
  sleep 0.2
done
echo "prosody did not start; see $dir/prosody.log" >&2; exit 1

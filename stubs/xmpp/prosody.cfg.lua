-- The chat server that the app and the stand-ins log in to: Debian's prosody, configured for this machine.
-- Start it from the project root: prosody -F --config stubs/xmpp/prosody.cfg.lua
-- XMPP_PORT (default 5222) and XMPP_DIR (default target/xmpp: data, pid and log) may be set in the environment.
run_as_root = true
daemonize = false
local resolve, cwd = require "core.configmanager".resolve_relative_path, require "lfs".currentdir()
local here = resolve(cwd, prosody.paths.config)
plugin_paths = { here }
modules_enabled = {
	"roster"; "saslauth"; "disco"; "register"; "offline"; "ping"; "posix";
	"offline_fetch"; -- XEP-0013: the login asks for its offline messages this way
}
interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT or "5222") }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
local dir = resolve(cwd, ENV_XMPP_DIR or "target/xmpp")
data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = "certificates"
authentication = "internal_plain"
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
muc_room_locking = false

VirtualHost "chat.example"

Component "conference.chat.example" "muc"

-- Stand-in for the phone server's link to its XMPP server: each user's broadcast presence (available, mode, status, unavailable) also goes to the phone server's UCI account.
--
-- The copy is sent as directed presence from the user's session, so prosody itself tells the
-- phone server "unavailable" when the session ends.

local st = require "util.stanza";
local core_post_stanza = prosody.core_post_stanza;

local phoneserver = module:get_option_string("phoneserver_jid", "bravaria.xmpp.uci@" .. module.host);

module:hook("pre-presence/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or stanza.attr.to or origin.username .. "@" .. origin.host == phoneserver then
		return;
	end
	local t = stanza.attr.type;
	if t == nil or t == "unavailable" then
		local copy = st.clone(stanza);
		copy.attr.to = phoneserver;
		core_post_stanza(origin, copy, true);
	end
end, 10);

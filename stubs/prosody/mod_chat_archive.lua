-- Stand-in for the phone server's chat archive (XEP-0136 "urn:xmpp:archive" list and retrieve), answered from prosody's message archive (mod_mam's store).
--
-- A collection is one conversation with one partner: the archived messages with that partner
-- until a pause of more than conversation_gap seconds. It starts at its first message; each
-- message carries its seconds since that start.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local datetime = require "util.datetime";

local xmlns_archive = "urn:xmpp:archive";
local xmlns_rsm = "http://jabber.org/protocol/rsm";
local conversation_gap = module:get_option_number("archive_conversation_gap", 30 * 60);

local archive = module:open_store(module:get_option_string("archive_store", "archive"), "archive");

-- The stamp form the clients read: UTC with milliseconds.
local function stamp(t)
	return os.date("!%Y-%m-%dT%H:%M:%S.000Z", t);
end

-- The user's conversations, oldest first: { with, start, messages = { { when, stanza } } }.
local function conversations(username, with)
	local iter, err = archive:find(username, { with = with });
	if not iter then return nil, err; end
	local all, open = {}, {};
	for _, item, when, partner in iter do
		local current = open[partner];
		if not current or when - current.last > conversation_gap then
			current = { with = partner, start = when, messages = {} };
			all[#all + 1] = current;
			open[partner] = current;
		end
		current.last = when;
		current.messages[#current.messages + 1] = { when = when, stanza = item };
	end
	return all;
end

local function rsm_count(reply, count)
	reply:tag("set", { xmlns = xmlns_rsm }):text_tag("count", tostring(count)):up();
end

module:hook("iq-get/self/" .. xmlns_archive .. ":list", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local start = datetime.parse(query.attr.start);
	local all, err = conversations(origin.username, query.attr.with);
	if not all then
		origin.send(st.error_reply(stanza, "wait", "internal-server-error", err));
		return true;
	end
	local reply = st.reply(stanza):tag("list", { xmlns = xmlns_archive });
	local count = 0;
	for _, c in ipairs(all) do
		if not start or c.start >= start then
			reply:tag("chat", { with = c.with, start = stamp(c.start) }):up();
			count = count + 1;
		end
	end
	rsm_count(reply, count);
	origin.send(reply);
	return true;
end);

module:hook("iq-get/self/" .. xmlns_archive .. ":retrieve", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local with, start = query.attr.with, datetime.parse(query.attr.start);
	if not with or not start then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "with and start are required"));
		return true;
	end
	local all, err = conversations(origin.username, with);
	if not all then
		origin.send(st.error_reply(stanza, "wait", "internal-server-error", err));
		return true;
	end
	local own = origin.username .. "@" .. module.host;
	for _, c in ipairs(all) do
		if c.start == start then
			local reply = st.reply(stanza):tag("chat", { xmlns = xmlns_archive, with = c.with, start = stamp(c.start) });
			local count = 0;
			for _, m in ipairs(c.messages) do
				local body = m.stanza:get_child_text("body");
				if body then
					local sender = jid_bare(m.stanza.attr.from);
					local secs = tostring(m.when - c.start);
					if sender == own then
						reply:tag("to", { secs = secs });
					else
						reply:tag("from", { secs = secs, jid = sender });
					end
					reply:text_tag("body", body):up();
					count = count + 1;
				end
			end
			rsm_count(reply, count);
			origin.send(reply);
			return true;
		end
	end
	origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
	return true;
end);

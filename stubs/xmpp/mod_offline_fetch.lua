-- XEP-0013 (flexible offline message retrieval), which prosody does not have: the fetch and the purge
-- get an empty result. Messages stored while the user was away still come on its first available presence.
local st = require "util.stanza";

module:add_feature("http://jabber.org/protocol/offline");

module:hook("iq-get/self/http://jabber.org/protocol/offline:offline", function (event)
	event.origin.send(st.reply(event.stanza));
	return true;
end);

module:hook("iq-set/self/http://jabber.org/protocol/offline:offline", function (event)
	event.origin.send(st.reply(event.stanza));
	return true;
end);

-- Stand-in for the phone server's XMPP log-in: accounts with plain passwords, as internal_plain keeps them, where a log-in takes the password or the hash the app sends to a server with HTTPS.
--
-- That hash is sha512(LOGIN .. "*" .. sha512(PASSWORD)) in lower-case hex, LOGIN the user's login
-- (the UCI account is "uci-" .. LOGIN). Offers SASL PLAIN only, since the password may be either.

local usermanager = require "core.usermanager";
local new_sasl = require "util.sasl".new;
local hashes = require "util.hashes";

local accounts = module:open_store("accounts");

local provider = {};

function provider.test_password(username, password)
	local stored = (accounts:get(username) or {}).password;
	local login = username:gsub("^uci%-", "");
	if stored and (hashes.equals(password, stored)
			or hashes.equals(password, hashes.sha512(login .. "*" .. hashes.sha512(stored, true), true))) then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.get_password(username)
	return (accounts:get(username) or {}).password;
end

function provider.set_password(username, password)
	local account = accounts:get(username);
	if account then
		account.password = password;
		return accounts:set(username, account);
	end
	return nil, "Account not available.";
end

function provider.user_exists(username)
	return accounts:get(username) ~= nil;
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = password });
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(_, username, password, realm)
			return usermanager.test_password(username, realm, password), true;
		end
	});
end

module:provides("auth", provider);

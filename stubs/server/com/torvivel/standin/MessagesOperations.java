package com.torvivel.standin;

// The stand-in server's operations for messages (see StandInServer): a chat peer's public profile.
// The chat itself runs in the IM stand-in (stubs/src/com/hyphenate), which asks this server only at login.

import com.torvivel.standin.StandInServer.Failure;
import com.torvivel.standin.StandInServer.Operation;
import com.torvivel.standin.StandInServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.standin.StandInServer.find;

class MessagesOperations {

    /** mobile (nationalNumber): the user of that mobile's nickname and avatar (old name: face). */
    static final Operation PEER_INFO = new Operation() {
        @Override
        public Object run(Request request) throws Failure {
            Map<String, Object> user = find(request.collection, "mobile", request.get("mobile"));
            if (user == null) {
                throw new Failure(11008, "该手机号未注册");
            }
            Object avatar = user.get("avatar") == null ? "" : user.get("avatar");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nationalNumber", request.get("nationalNumber").isEmpty() ? "86" : request.get("nationalNumber"));
            data.put("mobile", user.get("mobile"));
            data.put("nickname", user.get("nickname"));
            data.put("avatar", avatar);
            data.put("face", avatar);
            return data;
        }
    };
}

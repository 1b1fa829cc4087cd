// Stand-in for OpenFeint's settings: holds what the game hands OpenFeint.initialize.
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
    public String name, key, secret, id;
    public Map<String, Object> options;

    public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> options) {
        this.name = name;
        this.key = key;
        this.secret = secret;
        this.id = id;
        this.options = options;
    }
}

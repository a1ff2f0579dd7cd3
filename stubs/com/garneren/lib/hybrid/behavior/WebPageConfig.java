// Stand-in for the web container's page config (com.garneren.lib.hybrid): the bridge handlers a page may call, by name.
package com.garneren.lib.hybrid.behavior;

import java.util.HashMap;
import java.util.Map;

public class WebPageConfig {
    private final Map<String, BehaviorHandler> behaviors = new HashMap<>();

    /** The handler registered under the bridge name, or null. */
    public BehaviorHandler getBehavior(String name) {
        return behaviors.get(name);
    }

    public static class Builder {
        private final WebPageConfig config = new WebPageConfig();

        public Builder addCustomerBehavior(String name, BehaviorHandler handler) {
            config.behaviors.put(name, handler);
            return this;
        }

        public WebPageConfig create() {
            return config;
        }
    }
}

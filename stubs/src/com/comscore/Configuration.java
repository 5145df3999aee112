// Stand-in for the Comscore analytics SDK (not served): the clients and labels it was given.
package com.comscore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Validation mode here only sets a flag; no checks run.
 */
public class Configuration {
    private final Map<String, PublisherConfiguration> publishers = new LinkedHashMap<>();
    private final Map<String, String> labels = new LinkedHashMap<>();
    private boolean validationMode;

    public void addClient(PublisherConfiguration publisher) {
        publishers.put(publisher.getPublisherId(), publisher);
    }

    public PublisherConfiguration getPublisherConfiguration(String publisherId) {
        return publishers.get(publisherId);
    }

    public void enableImplementationValidationMode() {
        validationMode = true;
    }

    public boolean isImplementationValidationModeEnabled() {
        return validationMode;
    }

    public void setPersistentLabel(String name, String value) {
        labels.put(name, value);
    }

    public String getPersistentLabel(String name) {
        return labels.get(name);
    }
}

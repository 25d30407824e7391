package com.rallatra.healthhub.api.pojo;

/**
 * A suggested investigation, shown by its name.
 */
public class InvestigationsList extends Investigation {

    @Override
    public String toString() {
        return name;
    }
}

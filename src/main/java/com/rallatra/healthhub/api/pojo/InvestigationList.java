package com.rallatra.healthhub.api.pojo;

/**
 * An investigation widget of the patient dashboard: the id and name of an Investigation.
 */
public class InvestigationList extends Investigation {
}

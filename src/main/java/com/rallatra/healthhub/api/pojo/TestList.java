package com.rallatra.healthhub.api.pojo;

/**
 * A test widget of the patient dashboard, the shape of VitalList.
 */
public class TestList extends VitalList {
}

/*
 * Plain holder of a patient id, name and selection value, with no JSON mapping.
 */
package com.rallatra.healthhub.api.pojo;

public class ClonePatient {

    public String id;
    public String nAME;
    public int selectionValue;

}

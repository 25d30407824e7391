package com.rallatra.healthhub.api.pojo;

/**
 * A reading of an investigation widget: {id, name, value, alarm}, the shape of TestDetailList.
 */
public class InvestigationDetailList extends TestDetailList {
}

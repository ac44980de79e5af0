/*
 * Checks that a PlanTypes parsed by Gson, including its pDetails list, survives Java serialization
 * as a Bundle needs; writeObject throws otherwise.
 */
package com.melvevia.ybspaynew;

import com.google.gson.Gson;
import com.melvevia.ybspaynew.BrowsePlan.dto.PlanTypes;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class PlanTypesTest {

    @Test
    public void planTypesWithTheirDetailsGoIntoABundle() throws Exception {
        PlanTypes plans = new Gson().fromJson("{\"pType\":\"Data\",\"pDetails\":[{}]}", PlanTypes.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(plans);
    }
}

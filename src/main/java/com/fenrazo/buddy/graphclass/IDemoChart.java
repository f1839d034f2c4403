package com.fenrazo.buddy.graphclass;

import android.content.Context;
import android.content.Intent;

/**
 * NAME and DESC are the map keys used by GeneratedChartDemo.getListValues.
 */
public interface IDemoChart {
  String NAME = "name";
  String DESC = "desc";

  String getName();

  String getDesc();

  /**
   * Executes the chart demo.
   * 
   * @param context the context
   * @return the built intent
   */
  Intent execute(Context context);
}

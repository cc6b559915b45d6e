/*
 * Places every view of one screen from the available width and height, after first applying a
 * global scale rate to all views. Each view's box is given as fractional edges: left is a*width
 * and width is (b-a)*width, so the right edge sits at fraction b, and top and height work the same
 * way with the height. Several boxes share the same area, such as con1 with con2 and run with
 * stop.
 */
package NANO.FURIT.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_pag1 {

/**
 * Looks up each view by key in the map and sets its bounds in pixels. A key absent from the map
 * makes get return null, and the following vw access throws a NullPointerException.
 */
public static void LS_general(LinkedHashMap<String,LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// The rate is set before scaleAll so that the scaling pass uses it. The explicit bounds below then
// override position and size.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// con1 spans 5% to 15% of the width and 5% to 10% of the height.
views.get("con1").vw.setLeft((int)((0.05d)*width));
views.get("con1").vw.setWidth((int)((0.15d)*width - (0.05d)*width));
views.get("con1").vw.setTop((int)((0.05d)*height));
views.get("con1").vw.setHeight((int)((0.1d)*height - (0.05d)*height));
// con2 gets exactly the same box as con1, so the two overlap completely.
views.get("con2").vw.setLeft((int)((0.05d)*width));
views.get("con2").vw.setWidth((int)((0.15d)*width - (0.05d)*width));
views.get("con2").vw.setTop((int)((0.05d)*height));
views.get("con2").vw.setHeight((int)((0.1d)*height - (0.05d)*height));
views.get("temp").vw.setLeft((int)((0.05d)*width));
views.get("temp").vw.setWidth((int)((0.15d)*width - (0.05d)*width));
views.get("temp").vw.setTop((int)((0.2d)*height));
views.get("temp").vw.setHeight((int)((0.35d)*height - (0.2d)*height));
views.get("rh").vw.setLeft((int)((0.5d)*width));
views.get("rh").vw.setWidth((int)((0.66d)*width - (0.5d)*width));
views.get("rh").vw.setTop((int)((0.2d)*height));
views.get("rh").vw.setHeight((int)((0.35d)*height - (0.2d)*height));
// For example, at width 1000 and height 2000, temp_num gets left 170, width 500-170=330, top 540
// and height 700-540=160. Each cast truncates its own value, so at width 1001 the left is 170 and
// the width is (int)330.33=330.
views.get("temp_num").vw.setLeft((int)((0.17d)*width));
views.get("temp_num").vw.setWidth((int)((0.5d)*width - (0.17d)*width));
views.get("temp_num").vw.setTop((int)((0.27d)*height));
views.get("temp_num").vw.setHeight((int)((0.35d)*height - (0.27d)*height));
// A right fraction of 1 puts this label's right edge at the full width.
views.get("rh_num").vw.setLeft((int)((0.62d)*width));
views.get("rh_num").vw.setWidth((int)((1d)*width - (0.62d)*width));
views.get("rh_num").vw.setTop((int)((0.27d)*height));
views.get("rh_num").vw.setHeight((int)((0.35d)*height - (0.27d)*height));
// temp_s sits directly above temp_num (18% to 27%), and rh_s sits the same way above rh_num.
views.get("temp_s").vw.setLeft((int)((0.17d)*width));
views.get("temp_s").vw.setWidth((int)((0.5d)*width - (0.17d)*width));
views.get("temp_s").vw.setTop((int)((0.18d)*height));
views.get("temp_s").vw.setHeight((int)((0.27d)*height - (0.18d)*height));
views.get("rh_s").vw.setLeft((int)((0.62d)*width));
views.get("rh_s").vw.setWidth((int)((1d)*width - (0.62d)*width));
views.get("rh_s").vw.setTop((int)((0.18d)*height));
views.get("rh_s").vw.setHeight((int)((0.27d)*height - (0.18d)*height));
views.get("name").vw.setLeft((int)((0.2d)*width));
views.get("name").vw.setWidth((int)((0.8d)*width - (0.2d)*width));
views.get("name").vw.setTop((int)((0.01d)*height));
views.get("name").vw.setHeight((int)((0.15d)*height - (0.01d)*height));
// program2 (40% to 47%) and program1 (47% to 54%) stack with no gap between them.
views.get("program2").vw.setLeft((int)((0.1d)*width));
views.get("program2").vw.setWidth((int)((0.9d)*width - (0.1d)*width));
views.get("program2").vw.setTop((int)((0.4d)*height));
views.get("program2").vw.setHeight((int)((0.47d)*height - (0.4d)*height));
views.get("program1").vw.setLeft((int)((0.1d)*width));
views.get("program1").vw.setWidth((int)((0.9d)*width - (0.1d)*width));
views.get("program1").vw.setTop((int)((0.47d)*height));
views.get("program1").vw.setHeight((int)((0.54d)*height - (0.47d)*height));
// The labels and the *_set views alternate in 5% bands from 55% to 85% of the height. The labels
// span 1% to 100% of the width and the set views span 20% to 80%.
views.get("label1").vw.setLeft((int)((0.01d)*width));
views.get("label1").vw.setWidth((int)((1d)*width - (0.01d)*width));
views.get("label1").vw.setTop((int)((0.55d)*height));
views.get("label1").vw.setHeight((int)((0.6d)*height - (0.55d)*height));
views.get("label2").vw.setLeft((int)((0.01d)*width));
views.get("label2").vw.setWidth((int)((1d)*width - (0.01d)*width));
views.get("label2").vw.setTop((int)((0.65d)*height));
views.get("label2").vw.setHeight((int)((0.7d)*height - (0.65d)*height));
views.get("label3").vw.setLeft((int)((0.01d)*width));
views.get("label3").vw.setWidth((int)((1d)*width - (0.01d)*width));
views.get("label3").vw.setTop((int)((0.75d)*height));
views.get("label3").vw.setHeight((int)((0.8d)*height - (0.75d)*height));
views.get("temp_set").vw.setLeft((int)((0.2d)*width));
views.get("temp_set").vw.setWidth((int)((0.8d)*width - (0.2d)*width));
views.get("temp_set").vw.setTop((int)((0.6d)*height));
views.get("temp_set").vw.setHeight((int)((0.65d)*height - (0.6d)*height));
views.get("time_set").vw.setLeft((int)((0.2d)*width));
views.get("time_set").vw.setWidth((int)((0.8d)*width - (0.2d)*width));
views.get("time_set").vw.setTop((int)((0.7d)*height));
views.get("time_set").vw.setHeight((int)((0.75d)*height - (0.7d)*height));
views.get("rh_set").vw.setLeft((int)((0.2d)*width));
views.get("rh_set").vw.setWidth((int)((0.8d)*width - (0.2d)*width));
views.get("rh_set").vw.setTop((int)((0.8d)*height));
views.get("rh_set").vw.setHeight((int)((0.85d)*height - (0.8d)*height));
// run and stop share one box from 85% to 95% of the height.
views.get("run").vw.setLeft((int)((0.35d)*width));
views.get("run").vw.setWidth((int)((0.65d)*width - (0.35d)*width));
views.get("run").vw.setTop((int)((0.85d)*height));
views.get("run").vw.setHeight((int)((0.95d)*height - (0.85d)*height));
views.get("stop").vw.setLeft((int)((0.35d)*width));
views.get("stop").vw.setWidth((int)((0.65d)*width - (0.35d)*width));
views.get("stop").vw.setTop((int)((0.85d)*height));
views.get("stop").vw.setHeight((int)((0.95d)*height - (0.85d)*height));
// info spans 30% to 50% of the height, which overlaps temp_num, rh_num, program2 and the top of
// program1.
views.get("info").vw.setLeft((int)((0.01d)*width));
views.get("info").vw.setWidth((int)((1d)*width - (0.01d)*width));
views.get("info").vw.setTop((int)((0.3d)*height));
views.get("info").vw.setHeight((int)((0.5d)*height - (0.3d)*height));
views.get("off_info").vw.setLeft((int)((0.01d)*width));
views.get("off_info").vw.setWidth((int)((1d)*width - (0.01d)*width));
views.get("off_info").vw.setTop((int)((0.75d)*height));
views.get("off_info").vw.setHeight((int)((0.85d)*height - (0.75d)*height));
// run_pic covers 47% to 70% of the height, which overlaps program1 and the rows from label1
// through label2.
views.get("run_pic").vw.setLeft((int)((0.25d)*width));
views.get("run_pic").vw.setWidth((int)((0.75d)*width - (0.25d)*width));
views.get("run_pic").vw.setTop((int)((0.47d)*height));
views.get("run_pic").vw.setHeight((int)((0.7d)*height - (0.47d)*height));
// info3 fills the last 5% of the height, directly below run and stop.
views.get("info3").vw.setLeft((int)((0.02d)*width));
views.get("info3").vw.setWidth((int)((0.98d)*width - (0.02d)*width));
views.get("info3").vw.setTop((int)((0.95d)*height));
views.get("info3").vw.setHeight((int)((1d)*height - (0.95d)*height));
 }
}

package com.JaldaTor.transform905009.model;

/**
 * One entry of the meals tab's preparation-time menu: its header and whether it is the chosen one,
 * as a meal-type menu entry holds them.
 */
public class GourmetSelectorModels extends MealsSelectorModels {
}

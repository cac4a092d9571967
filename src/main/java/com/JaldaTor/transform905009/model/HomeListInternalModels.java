package com.JaldaTor.transform905009.model;

import java.io.Serializable;

/**
 * An entry of a home list section's inner items. HomeListModels only holds a list of these and
 * nothing reads any member, so it carries no data of its own.
 */
public class HomeListInternalModels implements Serializable {
}

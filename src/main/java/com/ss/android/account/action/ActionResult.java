/*
 * Plain data holder for a list of action models, with no behavior of its own.
 */
package com.ss.android.account.action;

import com.ss.android.account.model.ActionModel;

import java.util.List;

public class ActionResult {
    public List<ActionModel> models;
}

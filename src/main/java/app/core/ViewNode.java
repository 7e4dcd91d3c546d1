package app.core;

/** A laid-out child that a ViewState refers to. */
public class ViewNode {
}

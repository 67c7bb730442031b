/*
 * A scene2d Group with nothing added, usable wherever a Group is expected.
 */
package com.zenlefen.common;

import com.badlogic.gdx.scenes.scene2d.Group;

public class xGroup extends Group {
}

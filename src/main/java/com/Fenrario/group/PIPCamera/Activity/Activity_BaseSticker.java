package com.Fenrario.group.PIPCamera.Activity;

import unnamed.CompatActivity;

/**
 * Base of the sticker screens, which show the action bar.
 */
public class Activity_BaseSticker extends CompatActivity {
}

// Stand-in for the daimajia slider's DescriptionAnimation (not served by Maven Central in the forked form
// the app calls): the stand-in slider switches pages without animations, so this only names the choice.
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}

// Stand-in for JDIC's org.jdesktop.jdic.init.JdicManager (no registry serves JDIC): only what this project calls.
package org.jdesktop.jdic.init;

/** Test.Jdic only asks where this class was loaded from. */
public class JdicManager {
}

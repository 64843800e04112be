package com.braderex.common.macroengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.braderex.common.datatype.DataType;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacroEngineTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A fundamental context of named values. */
  static class Values implements IFundamentalContext {
    final Map values = new HashMap();

    Values put(String name, Object value) { values.put(name, value); return this; }
    public Object getValue(String name) { return values.get(name); }
    public DataType getType(String name) { return DataType.getDataType(values.get(name)); }
  }

  /** TIME, FILE, PROP and EVENT macros, nested ones included, expanded with a context. */
  @Test
  public void macroJob() throws Exception {
    File file = tmp.newFile("name.txt");
    FileWriter w = new FileWriter(file);
    w.write("color");
    w.close();
    final Values device = new Values().put("color", "brown");
    final Values event = new Values().put("Source", "switch-1");
    IContext context = new IContext() {
      public IFundamentalContext getContext(ContextType type) {
        return type == ContextType.DEVICE ? device : type == ContextType.EVENT ? event : null;
      }
    };
    String year = new SimpleDateFormat("yyyy").format(new Date());
    assertEquals("switch-1 says: the brown fox, " + year + ", color.",
        MacroEngine.interpret("${EVENT Source} says: the ${PROP ${FILE " + file.getPath() + "}} fox, ${TIME yyyy}, ${FILE "
            + file.getPath() + "}.", context));

    MacroEngine2.Context context2 = new MacroEngine2.Context();
    context2.addEnvironmentAttribute("speed", "quick");
    context2.addContextAttribute("color", "brown");
    context2.addContextAttribute("animal", "dog");
    assertEquals("The quick brown fox jumped over the lazy dog",
        MacroEngine2.evaluate("The ${ENV speed} ${PROP color} fox jumped over the lazy ${PROP animal}", context2));
  }

  /** The context handlers and LAUNCH are registered before anything else has loaded ContextType. */
  @Test
  public void handlersAreRegisteredOnFirstLookup() throws Exception {
    URL classes = MELibrary.class.getProtectionDomain().getCodeSource().getLocation();
    URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader());
    Method find = fresh.loadClass(MELibrary.class.getName()).getMethod("findHandler", new Class[] {String.class});
    String[] names = {"EVENT", "PROP", "SYS", "USER", "LAUNCH"};
    for (int i = 0; i < names.length; i++) {
      assertNotNull(names[i], find.invoke(null, new Object[] {names[i]}));
    }
    fresh.close();
  }

  /** MacroEngine2 expands a macro at the very start and keeps a lone "$" or "{" in plain text. */
  @Test
  public void macroEngine2PlainText() {
    MacroEngine2.Context context = new MacroEngine2.Context();
    context.addContextAttribute("color", "brown");
    assertEquals("brown fox", MacroEngine2.evaluate("${PROP color} fox", context));
    assertEquals("cost $5 {a} for the brown fox", MacroEngine2.evaluate("cost $5 {a} for the ${PROP color} fox", context));
  }

  /** MacroEngine2 keeps an unknown macro, a literal "}" and the text after them; a missing value is left out. */
  @Test
  public void macroEngine2KeepsUnknownMacrosAndBraces() {
    MacroEngine2.Context context = new MacroEngine2.Context();
    context.addContextAttribute("color", "brown");
    assertEquals("the brown} fox, ${SYS x} fox, the  fox",
        MacroEngine2.evaluate("the ${PROP color}} fox, ${SYS x} fox, the ${PROP size} fox", context));
  }

  /** A bad TIME pattern is named in place of the macro. */
  @Test
  public void interpretNamesBadTimePattern() {
    assertEquals("at [ TIME ERROR: Illegal date format pattern \"qq\" ] now",
        MacroEngine.interpret("at ${TIME qq} now", null));
  }

  /** MacroFinder keeps a "$" at the very end of the text. */
  @Test
  public void macroFinderKeepsTrailingDollar() {
    MacroFinder finder = new MacroFinder("${m} costs 5$");
    StringBuffer sb = new StringBuffer();
    while (finder.find()) {
      finder.appendReplacement(sb, "it");
    }
    finder.appendTail(sb);
    assertEquals("it costs 5$", sb.toString());
  }
}

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Makes the AARs that Maven resolved usable by javac, kotlinc, aapt v1 and Robolectric.
 *
 *   java tools/AarPrep.java TARGET MANIFEST APP_RES APP_PACKAGE FRAMEWORK_APK
 *
 * Reads TARGET/aar/main.path and TARGET/aar/test.path (AAR files, from dependency:build-classpath,
 * in pom order: that is also the aapt overlay order, so list consumers before their dependencies).
 *  1. classes.jar and libs/*.jar of main AARs -> TARGET/classes, of test AARs -> TARGET/test-classes
 *  2. res/ of main AARs -> TARGET/aar/res/NAME/res, rewritten where aapt v1 would reject it
 *  3. aapt package -> TARGET/resources.ap_, TARGET/generated-sources/aapt/APP_PACKAGE/R.java, TARGET/aar/R.txt
 *  4. TARGET/generated-sources/aapt/LIBRARY_PACKAGE/R.java: each library's own R.txt symbols, final ids
 */
public class AarPrep {
  /** Public framework resources of the -I apk ("attr/lStar", "color/system_neutral1_600", ...). */
  static Set<String> framework = new HashSet<>();

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    Path target = Path.of(args[0]).toAbsolutePath();
    Path manifest = Path.of(args[1]).toAbsolutePath(), appRes = Path.of(args[2]).toAbsolutePath();
    String appPackage = args[3];
    String frameworkApk = args[4];
    List<Path> mainAars = readPathFile(target.resolve("aar/main.path"));
    List<Path> testAars = readPathFile(target.resolve("aar/test.path"));

    // Up to date? (inputs: the AAR lists and files, manifest, app res, framework apk, this file)
    StringBuilder inputs = new StringBuilder(String.join(" ", args));
    List<Path> files = new ArrayList<>(mainAars);
    files.addAll(testAars);
    files.addAll(List.of(manifest, Path.of(frameworkApk), Path.of(AarPrep.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
    try (var w = Files.walk(appRes)) { w.filter(Files::isRegularFile).sorted().forEach(files::add); }
    for (Path f : files) inputs.append('\n').append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f));
    Path stamp = target.resolve("aar/inputs.txt");
    if (Files.exists(stamp) && Files.readString(stamp).contentEquals(inputs) && Files.exists(target.resolve("resources.ap_"))) {
      System.out.println("AarPrep: up to date");
      return;
    }
    Files.deleteIfExists(stamp);
    loadFrameworkSymbols(frameworkApk);

    Path resRoot = target.resolve("aar/res"), gen = target.resolve("generated-sources/aapt");
    deleteTree(resRoot);
    deleteTree(gen);
    List<Path> resDirs = new ArrayList<>();
    Map<String, List<String>> libSymbols = new LinkedHashMap<>(); // library package -> its R.txt lines
    for (Path aar : mainAars) { // NN-artifact-version: two groups may ship the same file name
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = resRoot.resolve(String.format("%02d-%s", mainAars.indexOf(aar), name));
      Lib lib = unpack(aar, target.resolve("classes"), dir);
      if (lib.hasRes) resDirs.add(dir.resolve("res"));
      if (lib.pkg != null && !lib.symbols.isEmpty() && !lib.pkg.equals(appPackage)) {
        libSymbols.computeIfAbsent(lib.pkg, k -> new ArrayList<>()).addAll(lib.symbols);
      }
    }
    for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), null);

    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkApk, "-F", target.resolve("resources.ap_").toString(),
        "-J", gen.toString(), "--output-text-symbols", target.resolve("aar").toString(),
        "-S", appRes.toString()));
    for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
    Process aapt = new ProcessBuilder(cmd).inheritIO().start();
    if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    Map<String, String> ids = new HashMap<>(); // "anim balloon_fade" -> "0x7f04000e"
    for (String line : Files.readAllLines(target.resolve("aar/R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + " " + f[2], f[3]);
    }
    int missing = 0;
    for (Map.Entry<String, List<String>> lib : libSymbols.entrySet()) {
      // an R class that the sources already hold (pinned in res/values/public.xml) is not generated again
      if (Files.exists(appRes.resolveSibling("java").resolve(lib.getKey().replace('.', '/') + "/R.java"))) continue;
      missing += writeLibraryR(gen, lib.getKey(), lib.getValue(), ids);
    }
    Files.writeString(stamp, inputs);
    System.out.printf("AarPrep: %d+%d AARs, %d res dirs, R for %s and %d library packages (%d symbols"
            + " not found), %d ms%n", mainAars.size(), testAars.size(), resDirs.size(), appPackage,
        libSymbols.size(), missing, System.currentTimeMillis() - t0);
  }

  static void loadFrameworkSymbols(String apk) throws Exception {
    Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x\\p{XDigit}+ android:([^:]+): flags=0x(\\p{XDigit}+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) framework.add(m.group(1));
      }
    }
    if (p.waitFor() != 0 || framework.isEmpty()) throw new IllegalStateException("aapt dump resources " + apk);
  }

  record Lib(String pkg, boolean hasRes, List<String> symbols) {}

  /** Copies classes.jar and libs/*.jar entries into classesDir, and res/ (rewritten) under resDir. */
  static Lib unpack(Path aar, Path classesDir, Path resDir) throws IOException {
    Map<String, String> xml = new TreeMap<>();
    Map<String, byte[]> other = new TreeMap<>();
    String pkg = null;
    List<String> symbols = List.of();
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
            for (ZipEntry j; (j = jar.getNextEntry()) != null; ) {
              if (j.isDirectory() || j.getName().equals("META-INF/MANIFEST.MF")) continue;
              Path out = classesDir.resolve(j.getName());
              Files.createDirectories(out.getParent());
              Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        } else if (n.startsWith("res/") && resDir != null) {
          byte[] data = zip.getInputStream(e).readAllBytes();
          if (n.endsWith(".xml")) xml.put(n, new String(data, StandardCharsets.UTF_8));
          else other.put(n, data);
        } else if (n.equals("AndroidManifest.xml")) {
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text(zip, e));
          if (m.find()) pkg = m.group(1);
        } else if (n.equals("R.txt")) {
          symbols = text(zip, e).lines().toList();
        }
      }
    }
    if (xml.isEmpty() && other.isEmpty()) return new Lib(pkg, false, symbols);

    // <macro name="m">value</macro> + @macro/m (Material) -> value inlined
    Map<String, String> macros = new HashMap<>();
    Pattern macroDef = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (String s : xml.values()) macroDef.matcher(s).results().forEach(m -> macros.put(m.group(1), m.group(2).trim()));
    // @id/x before @+id/x in the same file is an error for aapt v1: declare all ids up front
    Set<String> plusIds = new TreeSet<>();
    for (String s : xml.values()) Pattern.compile("@\\+id/([\\w.]+)").matcher(s).results().forEach(m -> plusIds.add(m.group(1)));
    Map<String, String> substitutes = new TreeMap<>(); // "color/aarprep_android_x" -> placeholder value

    for (Map.Entry<String, String> e : xml.entrySet()) {
      String s = e.getValue();
      if (!macros.isEmpty()) {
        s = macroDef.matcher(s).replaceAll("");
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
          s = replace(s, "@macro/([\\w.]+)", m -> macros.getOrDefault(m.group(1), m.group()));
        }
      }
      s = s
          // a format on android:x inside <declare-styleable> is a redefinition to aapt v1
          .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
          .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
          // <id name="x"/> -> <item type="id" name="x"/>
          .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
          // <dimen>30%</dimen> is a fraction: aapt v1 takes it only from an <item> that says so
          .replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>",
              "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // framework attrs newer than the -I apk (android:lStar, API 31): drop declarations and uses
      s = replace(s, "<attr name=\"android:(\\w+)\"\\s*/>", m -> fw("attr/" + m.group(1)) ? m.group() : "");
      s = replace(s, "\\s+android:(\\w+)=\"[^\"]*\"", m -> fw("attr/" + m.group(1)) ? m.group() : "");
      s = replace(s, "\\s*<item name=\"android:(\\w+)\">[^<]*</item>", m -> fw("attr/" + m.group(1)) ? m.group() : "");
      // newer framework values (@android:color/system_neutral1_600, API 31): local placeholders
      s = replace(s, "@android:(color|dimen)/([\\w.]+)", m -> {
        if (fw(m.group(1) + "/" + m.group(2))) return m.group();
        substitutes.put(m.group(1) + "/aarprep_android_" + m.group(2), m.group(1).equals("color") ? "#ff808080" : "0dp");
        return "@" + m.group(1) + "/aarprep_android_" + m.group(2);
      });
      e.setValue(s);
    }
    StringBuilder extra = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : plusIds) extra.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    substitutes.forEach((k, v) -> extra.append("  <item type=\"").append(k.replace("/", "\" name=\""))
        .append("\">").append(v).append("</item>\n"));
    xml.put("res/values/aarprep.xml", extra.append("</resources>\n").toString());

    for (Map.Entry<String, String> e : xml.entrySet()) write(resDir.resolve(e.getKey()), e.getValue().getBytes(StandardCharsets.UTF_8));
    for (Map.Entry<String, byte[]> e : other.entrySet()) write(resDir.resolve(e.getKey()), e.getValue());
    return new Lib(pkg, true, symbols);
  }

  /**
   * R class of one library: the symbols of its R.txt with the app's final ids. Styleables are rebuilt
   * from the library's own R.txt (its android:* attr ids are the real framework ids, so an attr that
   * aapt v1 did not know, like android:lStar, keeps its slot), sorted by id as obtainStyledAttributes needs.
   */
  static int writeLibraryR(Path gen, String pkg, List<String> lines, Map<String, String> ids) throws IOException {
    Map<String, Set<String>> classes = new TreeMap<>();
    Map<String, long[]> arrays = new HashMap<>(); // styleable -> the library's own ids
    for (String line : lines) {
      String[] f = line.split(" ", 4);
      if (f.length == 4 && f[0].equals("int[]")) {
        arrays.put(f[2], Arrays.stream(f[3].replaceAll("[{}\\s]", "").split(",")).filter(x -> !x.isEmpty())
            .mapToLong(x -> Long.decode(x)).toArray());
      }
    }
    Map<String, TreeMap<Long, String>> styleables = new TreeMap<>(); // styleable -> id -> index field
    int missing = 0;
    for (String line : lines) {
      String[] f = line.split(" ", 4);
      if (f.length != 4 || f[0].equals("int[]")) continue;
      if (!f[1].equals("styleable")) {
        String id = ids.get(f[1] + " " + f[2]);
        if (id == null) missing++;
        else classes.computeIfAbsent(f[1], k -> new TreeSet<>()).add("int " + f[2] + " = " + id);
        continue;
      }
      String array = null; // longest declared styleable that prefixes this index field
      for (String a : arrays.keySet()) {
        if (f[2].startsWith(a + "_") && (array == null || a.length() > array.length())) array = a;
      }
      if (array == null) { missing++; continue; }
      String attr = f[2].substring(array.length() + 1);
      int index = Integer.parseInt(f[3].trim());
      Long id = attr.startsWith("android_") ? Long.valueOf(arrays.get(array)[index])
          : Optional.ofNullable(ids.get("attr " + attr)).map(Long::decode).orElse(null);
      if (id == null) { missing++; continue; }
      styleables.computeIfAbsent(array, k -> new TreeMap<>()).put(id, f[2]);
    }
    for (String array : arrays.keySet()) styleables.putIfAbsent(array, new TreeMap<>());
    for (Map.Entry<String, TreeMap<Long, String>> s : styleables.entrySet()) {
      Set<String> out = classes.computeIfAbsent("styleable", k -> new TreeSet<>());
      StringJoiner values = new StringJoiner(", ", "{ ", " }");
      int i = 0;
      for (Map.Entry<Long, String> attr : s.getValue().entrySet()) {
        values.add(String.format("0x%08x", attr.getKey()));
        out.add("int " + attr.getValue() + " = " + i++);
      }
      out.add("int[] " + s.getKey() + " = " + values);
    }
    StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    for (Map.Entry<String, Set<String>> c : classes.entrySet()) {
      java.append("  public static final class ").append(c.getKey()).append(" {\n");
      for (String field : c.getValue()) java.append("    public static final ").append(field).append(";\n");
      java.append("  }\n");
    }
    write(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), java.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    return missing;
  }

  static boolean fw(String typeAndName) { return framework.contains(typeAndName); }

  static String replace(String s, String regex, Function<MatchResult, String> f) {
    return Pattern.compile(regex).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
  }

  static String text(ZipFile zip, ZipEntry e) throws IOException {
    return new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
  }

  static void write(Path p, byte[] data) throws IOException {
    Files.createDirectories(p.getParent());
    Files.write(p, data);
  }

  static List<Path> readPathFile(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (Files.exists(f)) {
      for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Path.of(s.trim()));
    }
    return out;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var w = Files.walk(p)) {
      for (Path q : w.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
    }
  }
}

/*
 * Serves two roles that share one int field. As a logger it wraps android.util.Log, emitting a
 * message only when level is at or below the threshold of each method. A lazily created
 * process-wide instance starts at level 3, which lets every method log. As a ValueParser it reads
 * a flat list of floats and builds a ColorGradient. The first level×4 values are colour stops
 * (position, red, green, blue in 0..1), and any rest are position/opacity pairs merged into the
 * result. Parsing reads level as the colour-stop count, with -1 meaning infer it, and can
 * overwrite it.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public final class Logger implements ValueParser {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static Logger instance;
    /**
     * Logging threshold, and in parse the number of colour stops; -1 there means derive it from
     * the value count.
     */
    public int level;

    public Logger(int i) {
        this.level = i;
    }

    /**
     * Both the synchronized method and the inner block lock the Logger class monitor, so only one
     * instance is ever created.
     */
    public static synchronized Logger getInstance() {
        Logger logger;
        synchronized (Logger.class) {
            if (instance == null) {
                instance = new Logger(3);
            }
            logger = instance;
        }
        return logger;
    }

    /**
     * Result is at most 23 characters: "WM-" plus the first 20 characters of the name. A
     * 25-character name keeps only its first 20.
     */
    public static String createTag(String str) {
        int length = str.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        if (length >= 20) {
            sb.append(str.substring(0, 20));
        } else {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Logs at level 3 or lower, through Log.d. Only the first throwable is passed on, and any
     * extra ones are ignored.
     */
    public void verbose(String str, String str2, Throwable... thArr) {
        if (this.level <= 3) {
            if (thArr.length >= 1) {
                Log.d(str, str2, thArr[0]);
            } else {
                Log.d(str, str2);
            }
        }
    }

    /**
     * Uses the widest threshold: it logs whenever level is 6 or lower.
     */
    public void error(String str, String str2, Throwable... thArr) {
        if (this.level <= 6) {
            if (thArr.length >= 1) {
                Log.e(str, str2, thArr[0]);
            } else {
                Log.e(str, str2);
            }
        }
    }

    /**
     * Logs through Log.i at level 4 or lower.
     */
    public void info(String str, String str2, Throwable... thArr) {
        if (this.level <= 4) {
            if (thArr.length >= 1) {
                Log.i(str, str2, thArr[0]);
            } else {
                Log.i(str, str2);
            }
        }
    }

    /**
     * Logs through Log.w at level 5 or lower.
     */
    public void warn(String str, String str2, Throwable... thArr) {
        if (this.level <= 5) {
            if (thArr.length >= 1) {
                Log.w(str, str2, thArr[0]);
            } else {
                Log.w(str, str2);
            }
        }
    }

    @Override // com.lanbetec.photovideoalbum.ValueParser
    public Object parse(ValueReader valueReader, float scale) {
        boolean isArray;
        ArrayList arrayList = new ArrayList();
        // A peek result of 1 is taken to mean the numbers are wrapped in an array, which is then
        // opened here and closed after reading.
        if (valueReader.peek() == 1) {
            isArray = true;
        } else {
            isArray = false;
        }
        if (isArray) {
            valueReader.beginArray();
        }
        // Every remaining number is read and narrowed to float.
        while (valueReader.hasNext()) {
            arrayList.add(Float.valueOf((float) valueReader.nextDouble()));
        }
        // A single stop starting at 1.0 becomes two identical stops, so [1,r,g,b] turns into
        // [0,r,g,b,1,r,g,b] and level is set to 2.
        if (arrayList.size() == 4 && ((Float) arrayList.get(0)).floatValue() == 1.0f) {
            arrayList.set(0, Float.valueOf(0.0f));
            arrayList.add(Float.valueOf(1.0f));
            arrayList.add((Float) arrayList.get(1));
            arrayList.add((Float) arrayList.get(2));
            arrayList.add((Float) arrayList.get(3));
            this.level = 2;
        }
        if (isArray) {
            valueReader.endArray();
        }
        // With -1, ten values give 2 colour stops, and the 2 values left over form one opacity
        // pair.
        if (this.level == -1) {
            this.level = arrayList.size() / 4;
        }
        int count = this.level;
        float[] positions = new float[count];
        int[] colors = new int[count];
        // Red and green carry over from earlier components of the same stop; the blue component
        // completes an opaque colour.
        int red = 0;
        int green = 0;
        int colorEnd = this.level * 4;
        // Each colour stop is four values: position, red, green, blue
        for (int index = 0; index < colorEnd; index++) {
            int stop = index / 4;
            double value = ((Float) arrayList.get(index)).floatValue();
            int component = index % 4;
            if (component != 0) {
                if (component != 1) {
                    if (component != 2) {
                        if (component == 3) {
                            // Channels are scaled and truncated, so 0.5 gives 127.
                            colors[stop] = Color.argb(255, red, green, (int) (value * 255.0d));
                        }
                    } else {
                        green = (int) (value * 255.0d);
                    }
                } else {
                    red = (int) (value * 255.0d);
                }
            } else if (stop > 0) {
                float previous = positions[stop - 1];
                float current = (float) value;
                if (previous >= current) {
                    positions[stop] = current + 0.01f;
                } else {
                    positions[stop] = (float) value;
                }
            } else {
                positions[stop] = (float) value;
            }
        }
        ColorGradient colorGradient = new ColorGradient(positions, colors);
        // Values past the colour stops describe opacity stops.
        if (arrayList.size() > colorEnd) {
            // Remaining values are opacity stops: position, opacity
            int opacityCount = (arrayList.size() - colorEnd) / 2;
            float[] opacityPositions = new float[opacityCount];
            float[] opacities = new float[opacityCount];
            int opacityIndex = 0;
            for (int index = colorEnd; index < arrayList.size(); index++) {
                // colorEnd is a multiple of 4, so even list indexes are positions and odd ones are
                // opacities.
                if (index % 2 == 0) {
                    opacityPositions[opacityIndex] = ((Float) arrayList.get(index)).floatValue();
                } else {
                    opacities[opacityIndex] = ((Float) arrayList.get(index)).floatValue();
                    opacityIndex++;
                }
            }
            // Merge the sorted colour and opacity positions, dropping duplicates
            float[] mergedPositions = colorGradient.positions;
            // With no colour positions, the opacity positions are used unchanged.
            if (mergedPositions.length == 0) {
                mergedPositions = opacityPositions;
            } else if (opacityCount != 0) {
                int length = mergedPositions.length + opacityCount;
                float[] merged = new float[length];
                int duplicates = 0;
                int colorIndex = 0;
                int opacityStop = 0;
                // Sorted merge in which NaN marks an exhausted input, and equal positions are
                // written once and counted. Colour [0,1] with opacity [0,0.5] fills [0,0.5,1,NaN],
                // which is cut to [0,0.5,1].
                for (int i = 0; i < length; i++) {
                    float opacityPosition = Float.NaN;
                    float colorPosition;
                    if (colorIndex < mergedPositions.length) {
                        colorPosition = mergedPositions[colorIndex];
                    } else {
                        colorPosition = Float.NaN;
                    }
                    if (opacityStop < opacityCount) {
                        opacityPosition = opacityPositions[opacityStop];
                    }
                    if (!Float.isNaN(opacityPosition) && !(colorPosition < opacityPosition)) {
                        if (!Float.isNaN(colorPosition) && !(opacityPosition < colorPosition)) {
                            merged[i] = colorPosition;
                            colorIndex++;
                            opacityStop++;
                            duplicates++;
                        } else {
                            merged[i] = opacityPosition;
                            opacityStop++;
                        }
                    } else {
                        merged[i] = colorPosition;
                        colorIndex++;
                    }
                }
                if (duplicates == 0) {
                    mergedPositions = merged;
                } else {
                    mergedPositions = Arrays.copyOf(merged, length - duplicates);
                }
            }
            int mergedCount = mergedPositions.length;
            int[] mergedColors = new int[mergedCount];
            for (int i = 0; i < mergedCount; i++) {
                float position = mergedPositions[i];
                // Both searches assume sorted positions and return -(insertion point)-1 when the
                // value is absent.
                int colorSearch = Arrays.binarySearch(positions, position);
                int opacitySearch = Arrays.binarySearch(opacityPositions, position);
                int[] stopColors = colorGradient.colors;
                // Taken for a colour-stop position that matches no opacity stop, or matches only
                // the first one; the colour is kept and only alpha is computed.
                if (colorSearch >= 0 && opacitySearch <= 0) {
                    int color = stopColors[colorSearch];
                    int argb;
                    findOpacity:
                    {
                        // Alpha comes from opacities[0] at or before the first opacity stop, or
                        // when there is only one stop. Otherwise it comes from the first stop at
                        // or past the position, or from the last stop. Between stops it uses
                        // MathHelper.lerp with fraction (position - previous) / (stop - previous);
                        // stops (0,1),(1,0) at 0.25 pass fraction 0.25.
                        if (opacityCount >= 2 && !(position <= opacityPositions[0])) {
                            int j = 1;
                            while (j < opacityCount) {
                                float stopPosition = opacityPositions[j];
                                if (stopPosition < position && j != opacityCount - 1) {
                                    j++;
                                    continue;
                                }
                                float opacity;
                                if (stopPosition <= position) {
                                    opacity = opacities[j];
                                } else {
                                    int previousIndex = j - 1;
                                    float previousPosition = opacityPositions[previousIndex];
                                    opacity = MathHelper.lerp(opacities[previousIndex], opacities[j],
                                            (position - previousPosition) / (stopPosition - previousPosition));
                                }
                                argb = Color.argb((int) (opacity * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                                break findOpacity;
                            }
                            // With two or more stops the loop always breaks by the last index, so
                            // this is not reached.
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        argb = Color.argb((int) (opacities[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                    }
                    mergedColors[i] = argb;
                } else {
                    // A negative search result r becomes its insertion point -(r+1), so -3 gives
                    // 2: the opacity stop just after the position.
                    if (opacitySearch < 0) {
                        opacitySearch++;
                        opacitySearch = -opacitySearch;
                    }
                    float opacity = opacities[opacitySearch];
                    int argb;
                    findColor:
                    {
                        // At the first colour position, or with a single colour, stopColors[0] is
                        // used as is, keeping its alpha of 255. Otherwise each channel is
                        // interpolated between the enclosing colour stops, and the fraction
                        // exceeds 1 past the last stop.
                        if (stopColors.length >= 2 && position != positions[0]) {
                            int j = 1;
                            while (j < count) {
                                float stopPosition = positions[j];
                                if (stopPosition < position && j != count - 1) {
                                    j++;
                                    continue;
                                }
                                int previousIndex = j - 1;
                                float previousPosition = positions[previousIndex];
                                float fraction = (position - previousPosition) / (stopPosition - previousPosition);
                                int endColor = stopColors[j];
                                int startColor = stopColors[previousIndex];
                                argb = Color.argb((int) (opacity * 255.0f),
                                        ChannelInterpolator.interpolate(fraction, Color.red(startColor), Color.red(endColor)),
                                        ChannelInterpolator.interpolate(fraction, Color.green(startColor), Color.green(endColor)),
                                        ChannelInterpolator.interpolate(fraction, Color.blue(startColor), Color.blue(endColor)));
                                break findColor;
                            }
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        argb = stopColors[0];
                    }
                    mergedColors[i] = argb;
                }
            }
            // The merged positions and colours replace the colour-only gradient.
            colorGradient = new ColorGradient(mergedPositions, mergedColors);
        }
        return colorGradient;
    }

    /**
     * Leaves level at 0, so all four log methods emit. In parse, a level of 0 means no colour
     * stops are read and every value is treated as opacity data.
     */
    public Logger() {}
}

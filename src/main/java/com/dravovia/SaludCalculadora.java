/*
 * Collects sex, weight, height, age and optional waist, neck and hip measurements through pop-up
 * dialogs, then validates them and hands them to the results screen. Taps on icons or text boxes
 * open a choice list (sexo) or a text-entry dialog (pidevalor/pidevalor1). The dialog's confirm
 * button writes the typed text into the matching box through asignavalor, using the code kept in
 * the shared field Opciones. calcula reads the boxes back, builds a semicolon-separated string,
 * and resultados saves it in SharedPreferences before starting SaludResultados.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class SaludCalculadora extends Activity {

	ImageButton homeButton; // Home
	ImageButton extraIconButton, sexIconButton, weightIconButton, heightIconButton, ageIconButton, waistIconButton, neckIconButton, hipIconButton, historyButton;
	Button calculateButton;

	/**
	 * These boxes are used as tap targets that open dialogs; calcula and asignavalor look the
	 * views up again by id instead of reading these fields.
	 */
	EditText sexField, weightField, weightGField, heightField, ageField, waistField, neckField, hipField;

	/**
	 * Field code of the entry dialog most recently opened (1 sex, 2 weight, 21 weight fraction, 3
	 * height, 4 age, 5 waist, 6 neck, 7 hip). It is read only when Aceptar is pressed, so the
	 * value in effect is whatever the last pidevalor call stored.
	 */
	Integer Opciones;

	AlertDialog.Builder alertBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE); // sin top bar de
		// la app
		setContentView(R.layout.saludcalculadora); // nombre layout del xml

		try {
			// Only on API levels above 34 the background gets equal top and bottom padding equal
			// to the status bar height; any exception here leaves the layout's own padding
			// unchanged.
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // para más de API 34
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int topPadding = 0;
				if (resourceId > 0) topPadding = getResources().getDimensionPixelSize(resourceId);
				else { // si no se encuentra el recurso
					// Fallback when the system dimension is missing: dp converted to pixels with
					// rounding, e.g. 60 dp at density 2.0 gives (int)(120 + 0.5) = 120 px.
					if(Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {  // Android 16 o superior es 140, Android 15 es 60
						topPadding = (int) (140 * getResources().getDisplayMetrics().density + 0.5f);   
					} else {
						topPadding = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);   
					}
				}
				View padLayout = findViewById(R.id.background);
				padLayout.setPadding(0, topPadding, 0, topPadding);
			}
		} catch (Exception e) {
		}


		// BOTÓN Home
		homeButton = findViewById(R.id.irainicio);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// MainMenu
				Intent i = new Intent();
				i.setClass(SaludCalculadora.this, Inicio.class);
				// CLEAR_TOP finishes any activities above an existing Inicio in the task before it
				// is shown.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // nueva
				// instancia
				SaludCalculadora.this.startActivity(i); // me voy
			}
		});

		// BOTÓN CALCULAR
		calculateButton = findViewById(R.id.calcular);
		calculateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calcula();
			}
		});

		// BOTÓN HISTORY > Historial
		historyButton = findViewById(R.id.historial);
		historyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ir a Historial
				Intent i = new Intent();
				i.setClass(SaludCalculadora.this, SaludHistorial.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // nueva instancia	
				SaludCalculadora.this.startActivity(i); // me voy
			}
		});

		// BOTÓN ICONO SEXO
		sexIconButton = findViewById(R.id.isexo);
		sexIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sexo();
			}
		});

		// BOTÓN ICONO PESO
		weightIconButton = findViewById(R.id.ipeso);
		weightIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The weight icon goes through pidevalor1, which chains into a second dialog for
				// the fractional part; the weight text box asks only for the whole part.
				pidevalor1(2, "Peso");
			}
		});

		// BOTÓN ICONO ALTURA
		heightIconButton = findViewById(R.id.ialtura);
		heightIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pidevalor(3, "Altura");
			}
		});

		// BOTÓN ICONO EDAD
		ageIconButton = findViewById(R.id.iedad);
		ageIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pidevalor(4, "Edad");
			}
		});

		// BOTÓN ICONO CINTURA
		waistIconButton = findViewById(R.id.icintura);
		waistIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pidevalor(5, "Cintura");
			}
		});

		// BOTÓN ICONO CUELLO
		neckIconButton = findViewById(R.id.icuello);
		neckIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pidevalor(6, "Cuello");
			}
		});

		// BOTÓN ICONO CADERA
		hipIconButton = findViewById(R.id.icadera);
		hipIconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pidevalor(7, "Cadera");
			}
		});

		{// CAJAS DE TEXTO
			sexField = findViewById(R.id.sexo);
			sexField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sexo();
				}
			});

			weightField = findViewById(R.id.peso);
			weightField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(2, "Peso");
				}
			});
			weightGField = findViewById(R.id.pesog);
			weightGField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Code 21 is the part of the weight written after the decimal point.
					pidevalor(21, "Peso G");
				}
			});
			
			heightField = findViewById(R.id.altura);
			heightField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(3, "Altura");
				}
			});
			ageField = findViewById(R.id.edad);
			ageField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(4, "Edad");
				}
			});
			waistField = findViewById(R.id.cintura);
			waistField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(5, "Cintura");
				}
			});
			neckField = findViewById(R.id.cuello);
			neckField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(6, "Cuello");
				}
			});
			hipField = findViewById(R.id.cadera);
			hipField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pidevalor(7, "Cadera");
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	// RECUPERA DATOS, y comprueba
	private void calcula() {

		// A new builder per run; each failed check below sets title, message and button and shows
		// it, and the nesting stops at the first failing field.
		alertBox = new AlertDialog.Builder(SaludCalculadora.this); // para
		// AlertsDialog

		String tvsexo = ((EditText) findViewById(R.id.sexo)).getText().toString().replaceAll("null", "");
		int lontvsexo = tvsexo.length();
		// Sex must be exactly one of the two labels that sexo() writes, so an empty or edited box
		// is rejected.
		if (lontvsexo < 2 || tvsexo.equals("Masculino") == false && tvsexo.equals("Femenino") == false) {
			alertBox.setTitle("Calculadora");
			alertBox.setMessage("Tienes que seleccionar el sexo: Masculino o Femenino)");
			alertBox.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {}});
			alertBox.show();
		} else {
			String valores;
			String tvpeso;
			valores = tvsexo + ";";
			// The literal text "null" is stripped from every box. Both weight parts must then
			// parse as whole int values, so "70,5" in one box becomes "70.5" and is rejected.
			tvpeso = ((EditText) findViewById(R.id.peso)).getText().toString().replaceAll(",", "\\.").replaceAll("null", "");
			String tvpesog = ((EditText) findViewById(R.id.pesog)).getText().toString().replaceAll(",", "\\.").replaceAll("null", "");
			boolean esNumeropeso = isNumeric(tvpeso);
			boolean esNumeropesog = isNumeric(tvpesog);
			int lonpeso = tvpeso.length();
			int lonpesog = tvpesog.length();
			if (esNumeropeso == false || lonpeso == 0 || esNumeropesog == false || lonpesog == 0) {
				alertBox.setTitle("Calculadora");
				alertBox.setMessage("El dato de peso no es correcto");
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0,int arg1) {
					}
				});
				alertBox.show();
			} else {
				String altura;
				// The two parts are joined with a dot, e.g. "70" and "5" give "70.5", while "70"
				// and "05" give "70.05".
				tvpeso = tvpeso + "." + tvpesog;
				valores = valores + tvpeso + ";";
				// Commas and dots are removed from height rather than converted, so "1.75" becomes
				// "175" and "1,80" becomes "180".
				altura = ((EditText) findViewById(R.id.altura)).getText().toString().replaceAll(",", "").replaceAll("\\.", "").replaceAll("null", "");
				boolean esNumeroalto = isNumeric(altura);
				int lonaltura = altura.length();
				if (esNumeroalto == false || lonaltura == 0) {
					alertBox.setTitle("Calculadora");
					alertBox.setMessage("El dato de altura no es correcto");
					alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,int arg1) {
						}
					});
					alertBox.show();
				} else {
					valores = valores + altura + ";";
					String edad;
					// Age only loses the text "null", so any decimal separator makes it fail the
					// integer check.
					edad = ((EditText) findViewById(R.id.edad)).getText().toString().replaceAll("null", "");
					boolean esNumeroedad = isNumeric(edad);
					int lonedad = edad.length();
					if (esNumeroedad == false || lonedad == 0) {
						alertBox.setTitle("Calculadora");
						alertBox.setMessage("El dato de edad no es correcto");
						alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,int arg1) {
							}
						});
						alertBox.show();
					} else {
						valores = valores + edad + ";";
						
						String cintura;//EditText
						String cuello;//EditText
						String cadera;//EditText
						cintura =((EditText)findViewById(R.id.cintura)).getText().toString().replaceAll("null","").replaceAll(",","").replaceAll("\\.","");
						boolean esNumerocintura = isNumeric(cintura);
						int loncintura = cintura.length();
						// The three body measurements are optional: an empty box passes and is
						// stored as "--", while a non-empty one must parse as an int after commas
						// and dots are removed.
						if( esNumerocintura==false && loncintura != 0){
							alertBox.setTitle("Calculadora");
	  						alertBox.setMessage("El dato de cintura no es correcto");
							alertBox.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {} });
							alertBox.show();
						}else{
							String s = "--";
							if(loncintura!=0){ s=cintura; }
							valores = valores + s + ";";
							cuello =((EditText)findViewById(R.id.cuello)).getText().toString().replaceAll(",","").replaceAll("\\.","").replaceAll("null","");
							boolean esNumerocuello = isNumeric(cuello);
							int loncuello = cuello.length();
							if( esNumerocuello==false && loncuello != 0){
								alertBox.setTitle("Calculadora");
		  						alertBox.setMessage("El dato de cuello no es correcto");
								alertBox.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {} });
								alertBox.show();
							}else{
								s = "--";
								if(loncuello!=0){ s=cuello; }
								valores = valores + s + ";";
								cadera =((EditText)findViewById(R.id.cadera)).getText().toString().replaceAll(",","").replaceAll("\\.","").replaceAll("null","");
								boolean esNumerocadera = isNumeric(cadera);
								int loncadera = cadera.length();
								if( esNumerocadera==false && loncadera != 0){
									alertBox.setTitle("Calculadora");
			  						alertBox.setMessage("El dato de cadera no es correcto");
									alertBox.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {} });
									alertBox.show();
								}else{
									s = "--";
									if(loncadera!=0){ s=cadera; }
									valores = valores + s + ";";
									// At this point valores has seven fields, each ending in ';',
									// e.g. "Masculino;70.5;175;30;--;--;--;".
									resultados(valores);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the validated string and opens the results screen; callers must pass the full
	 * seven-field string built by calcula.
	 */
	private void resultados(String valores) {
		
		//guarda los datos en CalculadoraInfo
		SharedPreferences settings = getSharedPreferences("CalculadoraInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor miEditor = settings.edit();
		// clear() removes every other key in this preferences file, so "valores" is the only entry
		// left. commit() writes synchronously, so the data is stored before SaludResultados
		// starts.
		miEditor.clear();
		miEditor.putString("valores", valores); // guarda los datos de sexo;peso;altura;edad;cintura;cuello;cadera
		miEditor.commit();

		Intent i = new Intent();
		i.setClass(SaludCalculadora.this, SaludResultados.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // nueva instancia		
		SaludCalculadora.this.startActivity(i); // me voy


	}

	// COMPROBACIÓN DE NÚMERO
	private static boolean isNumeric(String cadena) {
		// Returns true exactly when the text parses as a Java int: an optional sign and digits
		// within int range. Empty text, spaces, decimals or values such as "3000000000" give
		// false.
		try {
			Integer.valueOf(cadena);
			int micadena = Integer.parseInt(cadena);
			Integer martillo = Integer.valueOf(micadena + 1);
			return true;
		} catch (NumberFormatException excepcion) {
			return false;
		}
	}

	// Pedir el Sexo MASCULINO o FEMENINO
	private void sexo() {
		// The item index picked in the list maps to these labels; both are written through
		// asignavalor with code 1.
		final CharSequence[] items = { "Masculino", "Femenino" }; // SEXOS
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SaludCalculadora.this);
		builder.setTitle("Sexo:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				Integer one = 1;
				if (item == 0) {
					asignavalor(one, "Masculino");
				}
				if (item == 1) {
					asignavalor(one, "Femenino");
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Pedir el valor de la opción
	private void pidevalor(Integer Opcion, String titulo) {
		// Stored in the shared field because the confirm listener reads Opciones when it runs, not
		// the parameter.
		Opciones = Opcion; // Para usarlo en asignavalor()

		final EditText txtUrl = new EditText(this);
		txtUrl.setHint("");
		// The phone input class shows a phone keypad, which also offers symbols such as '+', '*'
		// and '#'; calcula rejects those later.
		txtUrl.setInputType(InputType.TYPE_CLASS_PHONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setView(txtUrl);
		builder.setNeutralButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String url = txtUrl.getText().toString();
						// Whatever was typed, including an empty string, replaces the box's text;
						// Cancelar leaves the box unchanged.
						asignavalor(Opciones, url);
					}
				});
		builder.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
		// Focus is requested after show() so the entry box inside the dialog receives input.
		txtUrl.requestFocus();
	}
	// PESO
	private void pidevalor1(Integer Opcion, String titulo) {
		// Sets the shared code, but asignavalor1 writes to the weight box whatever code it gets.
		Opciones = Opcion; // Para usarlo en asignavalor1()

		final EditText txtUrl = new EditText(this);
		txtUrl.setHint("");
		txtUrl.setInputType(InputType.TYPE_CLASS_PHONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setView(txtUrl);
		builder.setNeutralButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String url = txtUrl.getText().toString();
						asignavalor1(Opciones, url);
					}
				});
		builder.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
		txtUrl.requestFocus();
	}
	/**
	 * Writes the whole part of the weight and then opens the dialog for the fractional part with
	 * code 21, which also overwrites Opciones.
	 */
	private void asignavalor1(Integer opcion, String valor) {
		((EditText) findViewById(R.id.peso)).setText(valor);
		pidevalor(21, "Peso G");
	}
	/**
	 * Routes a value to the box matching its code; a code outside the listed set changes nothing.
	 * Each comparison unboxes the Integer, so values are compared, not object identity.
	 */
	private void asignavalor(Integer opcion, String valor) {
		
		if (opcion == 1){
			((EditText) findViewById(R.id.sexo)).setText(valor);
		}
		if (opcion == 2){
			((EditText) findViewById(R.id.peso)).setText(valor);
		}
		if (opcion == 21){
			((EditText) findViewById(R.id.pesog)).setText(valor);
		}
		if (opcion == 3){
			((EditText) findViewById(R.id.altura)).setText(valor);
		}
		if (opcion == 4){
			((EditText) findViewById(R.id.edad)).setText(valor);
		}
		if (opcion == 5){
			((EditText) findViewById(R.id.cintura)).setText(valor);
		}
		if (opcion == 6){
			((EditText) findViewById(R.id.cuello)).setText(valor);
		}
		if (opcion == 7){
			((EditText) findViewById(R.id.cadera)).setText(valor);
		}

	}

}
